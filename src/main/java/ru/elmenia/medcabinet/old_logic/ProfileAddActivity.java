/*
 * Form screen that edits the storage's edit profile, or creates a new one, and then passes it to
 * OAuthUtils.authUser. onCreate fills the fields from the edit profile and hides the site address
 * inputs. saveProfile checks the visible fields, copies the form into the profile and starts
 * authentication. A separate path asks for camera permission, clears the edit profile and opens
 * ReadBarcodeActivity. Whether any profiles are stored decides the title, whether up navigation is
 * shown and whether the screen closes after scanning.
 */
package ru.elmenia.medcabinet.old_logic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ru.elmenia.common.OAuthUtils;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.auth.ReadBarcodeActivity;
import ru.elmenia.medcabinet.share.ProfileStorage;
import ru.elmenia.medcabinet.share.SchedApplication;

public class ProfileAddActivity extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request made by
     * doScanBarcodeProfile.
     */
    private final int QRCODE_PERMISSIONS_REQUEST_CAMERA = 101;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; onCreate enables it only when profiles already exist.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);

        setContentView(R.layout.activity_profile_add);

        SchedApplication app = ((SchedApplication) getApplicationContext());
        // Non-null when an existing profile is being edited; null means saveProfile creates a new
        // profile.
        ProfileStorage.ProfileItem profile = app.getProfileStorage().getEditProfile();

        // With no stored profiles this is the first-profile screen, so no up arrow is offered and
        // the user cannot navigate away from it.
        if (app.getProfileStorage().getProfileList().size() == 0) {
            getSupportActionBar().setTitle(R.string.profile_add_title);
        } else {
            getSupportActionBar().setTitle(R.string.profile_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // let's hide site address settings
        ((TextView)findViewById(R.id.profile_add_site_label)).setEnabled(false);
        ((TextView)findViewById(R.id.profile_add_site_label)).setVisibility(View.GONE);
        ((EditText)findViewById(R.id.profile_add_site)).setEnabled(false);
        ((EditText)findViewById(R.id.profile_add_site)).setVisibility(View.GONE);
        findViewById(R.id.register).setVisibility(View.VISIBLE);

        // When editing, the form is filled from the profile and the scan button is hidden, because
        // the scan path clears the edit profile.
        if (profile != null) {
            setProfileType(profile.profileType);
            ((EditText)findViewById(R.id.profile_add_name)).setText(profile.profileName);
            ((EditText)findViewById(R.id.profile_add_site)).setText(profile.getSiteAddress());
            ((EditText)findViewById(R.id.profile_add_user_login)).setText(profile.userLogin);
            ((EditText)findViewById(R.id.profile_add_user_password)).setText(profile.userPassword);
            findViewById(R.id.profile_scan_barcode).setVisibility(View.GONE);
        }

        // Clicks go through the camera permission check before the scanner opens.
        findViewById(R.id.profile_scan_barcode).setOnClickListener(v -> doScanBarcodeProfile());
    }

    private void setProfileType(Integer profileType) {
        // A value of 1 selects employee and any other value selects patient; getProfileType maps
        // back the same way (employee gives 1, patient gives 0).
        if (profileType == 1) {
            ((RadioButton) findViewById(R.id.radio_employee)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.radio_patient)).setChecked(true);
        }
    }

    private Integer getProfileType() {
        Boolean isEmployee = ((RadioButton) findViewById(R.id.radio_employee)).isChecked();

        if (isEmployee) {
            return 1;
        } else {
            return 0;
        }
    }

    public void openScanBarcodeProfile() {
        SchedApplication app = ((SchedApplication) getApplicationContext());

        // The edit profile is cleared first so the scanner is not tied to the profile shown on
        // this form.
        app.getProfileStorage().setEditProfile(null);
        startActivity(new Intent(this, ReadBarcodeActivity.class));

        // With no stored profiles this screen stays beneath the scanner, so backing out returns
        // here; otherwise it closes.
        if (app.getProfileStorage().getProfileList().size() > 0) {
            finish();
        }
    }

    public void doScanBarcodeProfile() {
        // Without camera permission the request is made and the scanner opens later from
        // onRequestPermissionsResult; with permission, it opens at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    QRCODE_PERMISSIONS_REQUEST_CAMERA);
        } else {
            openScanBarcodeProfile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case QRCODE_PERMISSIONS_REQUEST_CAMERA:
                // Only the first result is read because a single permission was requested; a
                // denial or an empty result leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScanBarcodeProfile();
                }
        }
    }

    private void saveProfileParams(ProfileStorage.ProfileItem profile) {
        profile.profileType = getProfileType();
        profile.profileName = ((EditText)findViewById(R.id.profile_add_name)).getText().toString();
        // The site field is hidden, so this value is never typed by the user; when editing, it is
        // the profile's own site address set in onCreate.
        profile.initSiteAddress(getApplicationContext(), ((EditText)findViewById(R.id.profile_add_site)).getText().toString());
        profile.userLogin = ((EditText)findViewById(R.id.profile_add_user_login)).getText().toString();
        profile.userPassword = ((EditText)findViewById(R.id.profile_add_user_password)).getText().toString();
    }

    /**
     * Every listed field is checked rather than stopping at the first, so each empty one gets its
     * own error. Fields that are GONE are skipped, which is why the hidden site field is never
     * required.
     */
    public Boolean validateEdit(int ... editList) {
        Boolean noError = true;

        for (int index = 0; index < editList.length; index++) {
            EditText editText = ((EditText)findViewById(editList[index]));
            if (editText.getVisibility() == View.GONE)  {
                continue;
            }

            // Trimming applies only to this check, and saveProfileParams stores the text
            // untrimmed; a name of two spaces is rejected here.
            String editStr = editText.getText().toString().trim();

            if (editStr.isEmpty()) {
                editText.setError(getString(R.string.error_required));
                noError = false;
            }
        }

        return noError;
    }

    public void saveProfile(final View view) {
        SchedApplication app = ((SchedApplication) getApplicationContext());
        ProfileStorage.ProfileItem profile = app.getProfileStorage().getEditProfile();


        // check required fields
        if (!validateEdit(R.id.profile_add_name,
                R.id.profile_add_site,
                R.id.profile_add_user_login,
                R.id.profile_add_user_password)) return;

        // An edited profile is updated in place; otherwise createProfileItem supplies a new one
        // before the form is copied into it.
        if (profile != null) {
            saveProfileParams(profile);
        } else {
            profile = app.getProfileStorage().createProfileItem();

            saveProfileParams(profile);
        }

        // No further step follows here; what happens to the filled profile next is up to
        // OAuthUtils.authUser.
        OAuthUtils.authUser(this, profile, true, false,false);
    }

    /**
     * Takes a View so it can serve as a click handler; it opens registration without touching the
     * edit profile.
     */
    public void onRegistration(View v) {
        startActivity(new Intent(this, RegistrationActivity.class));
    }
}
