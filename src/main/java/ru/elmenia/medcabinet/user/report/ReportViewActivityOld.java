/*
 * Shows the report selected in the shared session as HTML in a WebView, then lets the user
 * download the same report as a PDF. On create it reads the session's current report item and puts
 * the already-loaded HTML into the WebView. A progress dialog covers the screen until the page
 * finishes. The download menu action first makes sure both storage permissions are granted, asking
 * for them if needed, and then asks the user to confirm. Once confirmed, saveReport sends a
 * file-mode request and opens the resulting PDF through an app chooser.
 */
package ru.elmenia.medcabinet.user.report;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.CustomLoadRequest;
import ru.elmenia.protocol.CustomReportsRequest;
import ru.elmenia.protocol.ReportLoadRequest;
import ru.elmenia.protocol.UserInfoRequest;
import ru.elmenia.tasks.LoadAsyncTask;

public class ReportViewActivityOld extends CustomSessionActivity {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult acts only on
     * results that carry this code.
     */
    private final int REPORT_PERMISSIONS_EXTERNAL_STORAGE = 101;
    private static String PROGRESS_FRAGMENT_TAG = "web_view_progress";
    /**
     * Static, so closeProgress can reach the dialog that initProgress showed even if the activity
     * instance has been recreated in between.
     */
    private static ProgressDialogFragment taskProgress;

    /**
     * Uses dismissAllowingStateLoss so it can be called after the activity has saved its state
     * without throwing; setting the field to null makes a second call do nothing.
     */
    void closeProgress() {
        if (taskProgress != null) {
            taskProgress.dismissAllowingStateLoss();
            taskProgress = null;
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so only the latest dialog is
     * tracked and none is left on screen untracked.
     */
    void initProgress(String message) {
        if (taskProgress != null) {
            taskProgress.dismissAllowingStateLoss();
            taskProgress = null;
        }
        if (taskProgress == null) {
            taskProgress = ProgressDialogFragment.newInstance(message);
            // Shown under PROGRESS_FRAGMENT_TAG through the activity's support fragment manager.
            taskProgress.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        }
    }

    //Внутренний класс для рисования прогресса в диалоге
    public static class ProgressDialogFragment extends DialogFragment {

        private ProgressDialog progressDialog = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the same fragment object when the activity is
            // recreated, so the static reference still points at the dialog on screen.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The dialog window is given a transparent background so only the inflated progress
            // layout is visible; getDialog() is non-null here because the fragment is always shown
            // as a dialog.
            View rootView = inflater.inflate(
                    R.layout.fragment_dialog_progress, container, false);
            //Прозрачный фон у окна диалога
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return rootView;
        }

        /**
         * The message is stored in the arguments under "actionText", so it survives recreation.
         * Because the dialog is not cancelable, back presses and outside taps cannot close it;
         * only closeProgress or a new initProgress does.
         */
        public static ProgressDialogFragment newInstance(String message) {
            ProgressDialogFragment instance = new ProgressDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("actionText", message);
            instance.setArguments(arguments);
            instance.setCancelable(false);
            return instance;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Applies the slide-in animation for this activity's entrance.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left);
        setContentView(R.layout.activity_treatplace_view_old);

        Intent intent = getIntent();
        SchedApplication application = (SchedApplication) getApplicationContext();
        // The report comes from the application's shared session state, not from the launching
        // intent.
        CustomReportsRequest.ReportItem request = application.getController().getSessionInfo().getReportItem();

        //Заголовок документа
        ClientInfoRequest clientInfoRequest = application.getController().getClientAuth();
        // Client authorisation takes priority for the subtitle name; user authorisation is used
        // only when there is no client, and with neither the subtitle stays unset.
        if (clientInfoRequest != null) {
            getSupportActionBar().setSubtitle(clientInfoRequest.getClientMainInfo().pName);
        } else {
            UserInfoRequest userInfoRequest = application.getController().getUserAuth();
            if (userInfoRequest != null) {
                getSupportActionBar().setSubtitle(userInfoRequest.getClientMainInfo().pName);
            }
        }

        // Without a report item or its load request, the WebView stays empty and no progress
        // dialog is shown.
        if (request != null) {
            getSupportActionBar().setTitle(request.docName);
            ReportLoadRequest loadRequest = request.getLoadRequest();
            if (loadRequest != null) {
                final WebView webView = (WebView) findViewById(R.id.webview);
                WebSettings settings = webView.getSettings();
                // Pinch zoom works without on-screen zoom buttons, and overview mode with a wide
                // viewport scales the page to fit the screen width.
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                // Resources the page references are fetched from the network instead of the
                // WebView cache.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Hardware layer from KitKat (API 19) onward, software layer on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                webView.setPadding(0, 0, 0, 0);
                // Shown before loading starts; onPageFinished below dismisses it.
                initProgress(getString(R.string.progress_preview_document));
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        closeProgress();
                    }
                });
                // The HTML already sits in the load request's response data, so nothing is
                // downloaded for the page itself. The request URL serves as the base so relative
                // links in the page resolve against it.
                webView.loadDataWithBaseURL(loadRequest.getRequestUrl(), loadRequest.getResponseData(), "text/html; charset=UTF-8", null, "");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu, including the download action, visible.
        getMenuInflater().inflate(R.menu.treatplace_view_menu, menu);
        return true;
    }

    /**
     * Builds a new file-mode request that copies the document id and the bDate and fDate period
     * from the item's displayed load request, so the PDF covers the same period as the page on
     * screen. item.getLoadRequest() must be non-null, which saveTreatPlaceAction checks.
     */
    public void saveReport(final SchedApplication application, CustomReportsRequest.ReportItem item) {
        final ReportLoadRequest request = new ReportLoadRequest(application.getController(), CustomLoadRequest.LoadRequestMode.lrFile);
        request.docId = item.docId;
        request.bDate = item.getLoadRequest().bDate;
        request.fDate = item.getLoadRequest().fDate;
        request.reportName = item.docName;
        request.pcode = application.getController().getClientAuthId();
        request.extPcode = application.getController().getUserAuthId();
        request.format = "pdf";
        // LoadAsyncTask runs the request with the "loading file" progress text and calls
        // onSuccessExecute once it succeeds.
        new LoadAsyncTask<ReportLoadRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), application, getString(R.string.progress_load_file)) {

            @Override
            protected void onSuccessExecute() {
                File voucherFile = request.getResponseFile();
                // If no file came back, the task does nothing further.
                if (voucherFile != null) {
                    Intent openPdf = new Intent(Intent.ACTION_VIEW);
                    // A FileProvider content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the
                    // chosen viewer read the downloaded file through this app's provider.
                    Uri contentUri = FileProvider.getUriForFile(getTaskContext(), "ru.elmenia.mydoctor32.provider", voucherFile);
                    openPdf.setDataAndType(contentUri, "application/pdf");
                    openPdf.addCategory(Intent.CATEGORY_DEFAULT);
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    openPdf.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    openPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent openList = Intent.createChooser(openPdf, getTaskContext().getString(R.string.dialog_open));
                    try {
                        startActivity(openList);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(getTaskContext(), AlertActivity.class);
                        intent.putExtra("message", getString(R.string.error_pdf_support));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getTaskContext().startActivity(intent);
                    }
                }
            }
        }.execute(request);
    }

    /**
     * Reads the current report item again from the session and does nothing when there is no item
     * or load request. Otherwise it asks for confirmation before downloading.
     */
    public void saveTreatPlaceAction() {
        final SchedApplication schedApp = (SchedApplication) getApplicationContext();
        final CustomReportsRequest.ReportItem reportItem = schedApp.getController().getSessionInfo().getReportItem();
        if (reportItem != null && reportItem.getLoadRequest() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_confirmation);
            builder.setMessage(R.string.notification_treatplace_download);
            builder.setPositiveButton(R.string.notification_continue, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Only the positive button starts the download; the negative button just
                    // closes the dialog.
                    saveReport(schedApp, reportItem);
                }
            });
            builder.setNegativeButton(R.string.notification_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Closes this activity after the default back handling.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Кнопка возврата в панели действий
        if (item.getItemId() == android.R.id.home) {
            // There is no return here, so the item also goes through the download check below and
            // then to super.
            finish();
        }
        //Сохранить отчет на устройство
        if (item.getItemId() == R.id.action_treatplace_download) {
            // Both read and write storage permissions must already be granted; if either is
            // missing, both are requested together and the flow resumes in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                saveTreatPlaceAction();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REPORT_PERMISSIONS_EXTERNAL_STORAGE);
            }
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REPORT_PERMISSIONS_EXTERNAL_STORAGE:
                // grantResults follows the order of the requested array, so index 0 is read and
                // index 1 is write. For example, [GRANTED, DENIED] or an empty array from a
                // cancelled prompt shows the denial toast instead.
                if (grantResults.length > 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    saveTreatPlaceAction();
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
