/*
 * Scans a QR code to start adding a login profile. The ZBar scanner view, limited to QR codes,
 * calls handleResult for each decode, and non-empty text goes to processBarcode, which uses
 * inProcess to handle one code at a time. parseBarcode turns an https login link into a new
 * ProfileItem with site address, profile type and user login. processBarcode then opens
 * AuthBarcodeActivity with that profile, refuses a site and user that are already stored, or shows
 * a retry alert. The camera starts in onResume and stops in onPause.
 */
package ru.elmenia.medcabinet.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.share.ProfileStorage;
import ru.elmenia.medcabinet.share.SchedApplication;

public class ReadBarcodeActivity extends Activity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;
    /**
     * Set when a code starts being processed and cleared only in onResume and by the alert's
     * repeat button, so extra decodes that arrive in between are dropped.
     */
    private Boolean inProcess = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_barcode);

        // The toolbar ids come from the R class of the ru.elmenia.mydoctor32 package, while the
        // layout and strings use this package's R.
        TextView nameTextView = findViewById(ru.elmenia.mydoctor32.R.id.toolbarTitle);
        nameTextView.setText(getResources().getString(R.string.title_read_barcode));

        ImageView backImageView = findViewById(ru.elmenia.mydoctor32.R.id.toolbarBack);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mScannerView = findViewById(R.id.ZBarScannerView);
        // Zero enter and exit animations make the screen appear without a transition.
        this.overridePendingTransition(0, 0);

        List<BarcodeFormat> barcodeFormats = new ArrayList<>();
        barcodeFormats.add(BarcodeFormat.QRCODE);
        mScannerView.setFormats(barcodeFormats);
        mScannerView.setAutoFocus(true);
    }

    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts so the first decoded frame has
        // somewhere to go; it is set again on every resume.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();

        inProcess = false;
    }

    public void onPause() {
        super.onPause();
        // The camera is released while the screen is hidden and reopened by onResume.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        String contents = result.getContents();
        // Empty decodes are ignored.
        if (!contents.isEmpty()) {
            processBarcode(contents);
        }
    }

    private void resumeCameraPreview() {
        // Hands this activity back as the handler and restarts the preview, so a new code can be
        // read after a failed one.
        mScannerView.resumeCameraPreview(this);
    }

    /**
     * Accepts only https links and cuts off the 8-character prefix. The path marker decides the
     * profile type: text "H/lpu/login?a=1&user=u1" gives site address "H", type 1 and params
     * "a=1&user=u1", while "H/login?user=u1" gives type 0. "/lpu/login?" must be tested first
     * because it also contains "/login?", which would otherwise give site address "H/lpu". Any
     * other link, or params without a user= pair, returns null.
     */
    public ProfileStorage.ProfileItem parseBarcode(final SchedApplication schedApp, String barcodeString) {
        if (barcodeString.startsWith("https://")) {
            String actionParams = "";
            String siteAddress = "";
            ProfileStorage.ProfileItem profileItem = schedApp.getProfileStorage().createProfileItem();
            String loginSiteName = barcodeString.substring(8);
            profileItem.profileName = "Новый профиль";

            if (loginSiteName.contains("/lpu/login?")) {
                int index = loginSiteName.indexOf("/lpu/login?");
                siteAddress = loginSiteName.substring(0, index);
                profileItem.initSiteAddress(getApplicationContext(), siteAddress);
                profileItem.profileType = 1;
                // 11 and 7 are the lengths of the two markers, so actionParams starts right after
                // the question mark.
                actionParams = loginSiteName.substring(index + 11);
            } else if (loginSiteName.contains("/login?")) {
                int index = loginSiteName.indexOf("/login?");
                siteAddress = loginSiteName.substring(0, index);
                profileItem.initSiteAddress(getApplicationContext(), siteAddress);
                profileItem.profileType = 0;
                actionParams = loginSiteName.substring(index + 7);
            } else {
                return null;
            }

            final String delimiter = "&";
            StringTokenizer tokenActionParams = new StringTokenizer(actionParams, delimiter);
            // Params are split on &. The first pair starting with user= supplies the login and
            // ends parsing, so a later user= pair is ignored, and an empty value after user= gives
            // an empty login.
            while (tokenActionParams.hasMoreTokens()) {
                String nameValueString = tokenActionParams.nextToken();
                if (nameValueString.startsWith("user=")) {
                    profileItem.userLogin = nameValueString.substring(5);
                    return profileItem;
                }
            }
        }
        return null;
    }


    public void processBarcode(String barcodeString) {
        // A second decode that arrives while one is being handled is dropped here.
        if (inProcess) {
            return;
        }
        inProcess = true;

        final SchedApplication schedApp = (SchedApplication) this.getApplicationContext();
        ProfileStorage.ProfileItem profileItem = parseBarcode(schedApp, barcodeString);
        // The site address as set by initSiteAddress must still occur in the scanned text. A
        // parsed item that fails this gets the unknown-URL alert instead of the generic
        // unknown-code one.
        if (profileItem != null && barcodeString.contains(profileItem.getSiteAddress())) {
            ProfileStorage profileStorage = schedApp.getProfileStorage();
            // A stored profile with the same site, login and employee flag blocks the scan: the
            // dialog offers only OK, which closes the scanner, and inProcess stays set.
            ProfileStorage.ProfileItem savedProfileItem = schedApp.getProfileStorage().getProfileBySiteAndUser(profileItem.getSiteAddress(), profileItem.userLogin, profileItem.getIsEmployee());
            if (savedProfileItem == null) {
                // The new profile is passed to AuthBarcodeActivity through the storage's edit
                // slot, not as an intent extra.
                profileStorage.setEditProfile(profileItem);
                Intent intent = new Intent(this, AuthBarcodeActivity.class);
                startActivity(intent);
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog);
                alertBuilder.setTitle(R.string.error_title);
                alertBuilder.setCancelable(false);
                alertBuilder.setMessage(R.string.error_login_exist);
                alertBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
        } else if (profileItem != null && !barcodeString.contains(profileItem.getSiteAddress())) {
            showAlert(R.string.barcode_unknown_url);
        } else {
            showAlert(R.string.barcode_unknown);
        }
    }

    /**
     * Both buttons dismiss the dialog. Repeat clears inProcess before resuming the preview so the
     * next decode is accepted, while cancel closes the screen.
     */
    private void showAlert(final Integer msgId) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog);
        alertBuilder.setTitle(R.string.error_title);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(msgId);
        alertBuilder.setPositiveButton(R.string.dialog_repeat, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                inProcess = false;
                dialog.dismiss();
                resumeCameraPreview();
            }
        });
        alertBuilder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }
}
