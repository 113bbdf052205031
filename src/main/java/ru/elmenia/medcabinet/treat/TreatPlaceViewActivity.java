/*
 * Shows one treatment protocol, taken from the session held by the application controller, as HTML
 * in a WebView, and lets the user download it as a PDF or open one of its attachments. onCreate
 * renders the HTML stored in the protocol's load request, while a progress dialog fragment stays
 * up until the page finishes loading. onCreateOptionsMenu adds an attachment spinner only when the
 * protocol has attachments. Both download paths check the two external storage permissions, ask
 * for confirmation, then run a LoadAsyncTask whose success handler passes the received file to
 * another app through a FileProvider URI. When permission must be requested first, selectedItem
 * and selectedAttachment record which download to resume in onRequestPermissionsResult.
 */
package ru.elmenia.medcabinet.treat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.CustomLoadRequest;
import ru.elmenia.protocol.TreatPlaceAttachLoadRequest;
import ru.elmenia.protocol.TreatPlaceListRequest;
import ru.elmenia.protocol.TreatPlaceLoadRequest;
import ru.elmenia.tasks.LoadAsyncTask;

/**
 * The action bar calls below assume the theme inherited through CustomSessionActivity provides a
 * support action bar, since getSupportActionBar() is used without a null check.
 */
public class TreatPlaceViewActivity extends CustomSessionActivity {

    /**
     * Request code used by both download paths and matched in onRequestPermissionsResult; because
     * one code serves both, selectedItem decides which action resumes.
     */
    private final int TREATPLACE_PERMISSIONS_EXTERNAL_STORAGE = 101;
    /**
     * Values stored in selectedItem: 0 means the protocol PDF download was requested last, 1 means
     * an attachment download was.
     */
    private final int SAVE_ITEM_SELECTED = 0;
    private final int ATTACHMENT_ITEM_SELECTED = 1;
    /**
     * True until the spinner listener has run once; the first callback comes from the spinner
     * settling on position 0 after its adapter is set, not from a user choice, so it must not
     * start a download.
     */
    private Boolean mIsSpinnerFirstCall = true;
    /**
     * selectedItem and selectedAttachment are written just before a permission check, so
     * onRequestPermissionsResult can continue the same download once access is granted;
     * selectedAttachment stays null until the spinner reports a selection.
     */
    private int selectedItem = 0;private TreatPlaceListRequest.Attachment selectedAttachment = null;/** Перекрываем стандартный спинер */
    /**
     * Spinner that reports every selection, including re-selecting the item already shown. The
     * stock widget skips the listener when the position does not change, so without this class
     * choosing the same attachment twice would open it only once.
     */
    public class NDSpinner extends AppCompatSpinner {
        public NDSpinner(Context context) {
            super(context);
        }

        public NDSpinner(Context context, AttributeSet attrs) {
            super(context,attrs);
        }

        public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
            super(context,attrs,defStyle);
        }
        @Override
        public void setSelection(int position, boolean animate) {
            // The position must be compared before calling super, because afterwards the selected
            // position already equals the new one. Example: showing 0 and selecting 0 gives
            // sameSelected true, so the listener is invoked by hand.
            boolean sameSelected = (position == getSelectedItemPosition());
            super.setSelection(position, animate);
            if (sameSelected) {
                // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
        @Override
        public void setSelection(int position) {
            // Same check as the two-argument overload, for callers that do not pass an animate
            // flag.
            boolean sameSelected = (position == getSelectedItemPosition());
            super.setSelection(position);
            if (sameSelected) {
                // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    /**
     * Форма прогресса выполнения задачи*/
    public static class ProgressDialogFragment extends DialogFragment {
        private ProgressDialog progressDialog = null;
        /** Создание фрагмента (без перезапуска)*/
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this fragment instance across configuration changes such as rotation, so the
            // static taskProgress reference still points at the dialog that is on screen.
            setRetainInstance(true);
        }
        /** Создание представления фрагмента */
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_dialog_progress, container, false);
            // Задаем полную прозрачность фона
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return v;
        }
        /** Задание фрагмента */
        public static ProgressDialogFragment newInstance(String actionText) {
            ProgressDialogFragment f = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString("actionText", actionText);
            f.setArguments(args);
            // Not cancelable, so Back or a tap outside cannot hide the progress; in this activity
            // only closeProgress or initProgress dismiss it.
            f.setCancelable(false);
            return f;
        }
    }
    /**
     * Static, so a single progress dialog is tracked across instances of this activity; null means
     * none is showing.
     */
    private static ProgressDialogFragment taskProgress = null;
    private static String PROGRESS_FRAGMENT_TAG = "web_view_progress";
    void closeProgress() {
        /** Отключаем форму прогресса выполнения задачи*/
        if(taskProgress != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss would throw if
            // onPageFinished arrives after the activity has saved its state.
            taskProgress.dismissAllowingStateLoss();
            taskProgress = null;
        }
    }
    void initProgress(String progressMessage) {
        /** Инициализация формы прогресса выполнения задачи*/
        if(taskProgress != null) {
            // A dialog left from an earlier load is dismissed first, so a second call replaces the
            // dialog instead of stacking another one on top.
            taskProgress.dismissAllowingStateLoss();
            taskProgress = null;
        }
        if(taskProgress == null) {
            // Открываем форму прогресса выполнения задачи
            taskProgress = ProgressDialogFragment.newInstance(progressMessage);
            taskProgress.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Активируем иопку возврата к предку в панели
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Заставляем активность открываться справа
        this.overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left);
        setContentView(R.layout.activity_treatplace_view_old);
        // The application object holds the controller whose session info carries the protocol to
        // show; the HTML comes from getResponseData of that protocol's stored load request.
        SchedApplication application = (SchedApplication) getApplicationContext();
        // Ищем услугу
        TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = application.getController().getSessionInfo().getTreatPlaceItem();
        ClientInfoRequest clientAuth = application.getController().getClientAuth();
        // The subtitle shows the authenticated client's name only when a client is present;
        // otherwise it is left unchanged.
        if(clientAuth != null) {
            getSupportActionBar().setSubtitle(clientAuth.getClientMainInfo().pName);
        }
        if(treatPlaceItem != null) {
            getSupportActionBar().setTitle(treatPlaceItem.protocolName);
            TreatPlaceLoadRequest request = treatPlaceItem.getLoadRequest();
            // With no item or no load request the WebView stays blank and no progress dialog is
            // opened.
            if(request != null) {
                WebView myWebView = (WebView) findViewById(R.id.webview);
                WebSettings webSetting = myWebView.getSettings();
                webSetting.setBuiltInZoomControls(true);
                webSetting.setDisplayZoomControls(false);
                // Overview mode plus a wide viewport scale the page to the screen width on load,
                // and built-in zoom allows pinch zoom without on-screen buttons.
                webSetting.setLoadWithOverviewMode(true);
                webSetting.setUseWideViewPort(true);
                // LOAD_NO_CACHE makes resources referenced by the page load from the network
                // instead of from cached copies.
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // API 19 and above render the WebView on a hardware layer; older versions fall
                // back to a software layer.
                if (Build.VERSION.SDK_INT >= 19) {
                    myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                myWebView.setPadding(0, 0, 0, 0);
                // The dialog is shown before loading starts and dismissed by onPageFinished below,
                // so it covers the page load.
                initProgress(getString(R.string.progress_preview_document));
                myWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        closeProgress();
                    }
                });
                // The request URL serves as base, so relative links and images in the stored HTML
                // resolve against the address the page was requested from; no history URL is set.
                myWebView.loadDataWithBaseURL(request.getRequestUrl(), request.getResponseData(),"text/html; charset=UTF-8", null,null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SchedApplication application = (SchedApplication) getApplicationContext();
        // Ищем услугу
        TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = application.getController().getSessionInfo().getTreatPlaceItem();
        getMenuInflater().inflate(R.menu.treatplace_view_menu, menu);
        // If there are attachments else hide spinner
        if(treatPlaceItem == null || treatPlaceItem.attachments == null || treatPlaceItem.attachments.size() == 0) {
            MenuItem attachSpinner = menu.findItem(R.id.action_attached);
            attachSpinner.setVisible(false);
        }else {
            setUpSpinner(menu.findItem(R.id.action_attached), treatPlaceItem.attachments);
        }
        return true;
    }
    /**
     * Builds a file-mode load request for the protocol in PDF format, copying the identifiers from
     * the list item and the client and user ids from the controller, then runs it in a
     * LoadAsyncTask that shows its own progress text.
     */
    public void saveTreatPlace(SchedApplication application, TreatPlaceListRequest.TreatPlaceListItem item) {
        TreatPlaceLoadRequest request = new TreatPlaceLoadRequest(application.getController(), CustomLoadRequest.LoadRequestMode.lrFile);
        request.protocolId = item.protocolId;
        request.treatCode = item.treatCode;
        request.protocolName = item.protocolName;
        request.protDate = item.protDate;
        request.pCode = application.getController().getClientAuthId();
        request.extpCode = application.getController().getUserAuthId();
        request.format = "pdf";
        new LoadAsyncTask<TreatPlaceLoadRequest>(
                getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), application,
                getString(R.string.progress_load_file)) {
            @Override
            protected void onSuccessExecute() {
                // A null file means there is nothing to open, so success ends without any message.
                File file = request.getResponseFile();
                if(file != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority must match a FileProvider declared in the app manifest or
                    // getUriForFile throws; the content URI lets the viewer read the file without
                    // direct file-system access.
                    intent.setDataAndType(FileProvider.getUriForFile(getTaskContext(), "ru.elmenia.mydoctor32.provider", file), "application/pdf");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it,
                    // and the read grant lets the chosen app open the content URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // createChooser makes the user pick an app each time instead of going straight
                    // to a remembered default.
                    Intent chooserIntent = Intent.createChooser(intent, getTaskContext().getString(R.string.dialog_open));
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Аернативное сообщение об ошибке
                        Intent alertIntent = new Intent(getTaskContext(), AlertActivity.class);
                        alertIntent.putExtra("message", getString(R.string.error_pdf_support));
                        // NEW_TASK is required to start an activity from a context that is not an
                        // Activity, such as the application context handed to the task.
                        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getTaskContext().startActivity(alertIntent);
                    }
                }
            }
        }.execute(request);
    }
    // DOWNLOADING ATTACHMENT
    public void saveTreatAttachment(SchedApplication application, TreatPlaceListRequest.TreatPlaceListItem item, TreatPlaceListRequest.Attachment attachment) {
        TreatPlaceAttachLoadRequest request = new TreatPlaceAttachLoadRequest(application.getController(), CustomLoadRequest.LoadRequestMode.lrFile);
        request.attachmentId = attachment.attachmentId;
        request.fileName = attachment.attachmentName;
        request.protocolId = item.protocolId;
        request.treatCode = item.treatCode;
        request.pCode = application.getController().getClientAuthId();
        new LoadAsyncTask<TreatPlaceAttachLoadRequest>(
                getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), application,
                getString(R.string.progress_load_file)) {
            @Override
            protected void onSuccessExecute() {
                // 303 See Other: the attachment lives at another address, which is handed to
                // whatever app handles that URI instead of being downloaded.
                if (request.getResponseCode() == 303) {
                    // Seek the "Location" header field for redirection
                    String location = request.getResponseHeader("Location");
                    // Without a Location value there is nowhere to go, so nothing happens.
                    if (location == null || location.isEmpty()) {
                        return;
                    }
                    // Square brackets around the value are stripped, so a header read as "[abc]"
                    // becomes "abc" before parsing.
                    if (location.startsWith("[")) {
                        location = location.substring(1);
                    }
                    if (location.endsWith("]")) {
                        location = location.substring(0, location.length() - 1);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                    startActivity(intent);
                } else {
                    File file = request.getResponseFile();
                    if (file != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type comes from the file name extension, for example report.pdf
                        // gives pdf and then application/pdf; an unknown extension yields a null
                        // type.
                        intent.setDataAndType(FileProvider.getUriForFile(getTaskContext(), "ru.elmenia.mydoctor32.provider", file),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName())));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getTaskContext().getString(R.string.dialog_open));
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Аернативное сообщение об ошибке
                            Intent alertIntent = new Intent(getTaskContext(), AlertActivity.class);
                            // Same fallback as the PDF path, but with a general message about the
                            // file type.
                            alertIntent.putExtra("message", getString(R.string.error_file_support));
                            alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getTaskContext().startActivity(alertIntent);
                        }
                    }
                }
            }
        }.execute(request);
    }
    // SAVING PRESCRIPTION
    public void saveTreatPlaceAction()  {
        // Asks for confirmation before downloading the protocol PDF; with no protocol in the
        // session no dialog is shown. Confirming calls saveTreatPlace with the item read here.
        final SchedApplication schedApp = (SchedApplication) getApplicationContext();
        final TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = schedApp.getController().getSessionInfo().getTreatPlaceItem();
        if(treatPlaceItem != null) {
            // Задаем диалог
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.dialog_confirmation);
            alertDialogBuilder.setMessage(R.string.notification_treatplace_download);
            alertDialogBuilder.setPositiveButton(R.string.notification_continue, new DialogInterface.OnClickListener(){

                public void onClick(DialogInterface dialog, int whichButton){
                    saveTreatPlace(schedApp, treatPlaceItem);
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.notification_cancel, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){
                    // Пользователь передумал
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Выходим
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Up navigation closes the screen; there is no return, so the method still falls through
        // to the download check and to super.
        if (id == android.R.id.home) {
            // Выходим на стрницу услуги
            finish();
        }
        if (item.getItemId() == R.id.action_treatplace_download) {
            // Records that the protocol download, not an attachment, is pending, for the case
            // where permission has to be requested first.
            selectedItem = SAVE_ITEM_SELECTED;
            // Both read and write storage permissions must already be granted to skip the system
            // prompt; otherwise both are requested together under one request code.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveTreatPlaceAction();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, TREATPLACE_PERMISSIONS_EXTERNAL_STORAGE);
            }
        }
        // Returning super's result lets the parent activity handle items not matched here.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case TREATPLACE_PERMISSIONS_EXTERNAL_STORAGE: {
                // Results follow the order of the request array, index 0 read and index 1 write,
                // and both must be granted. A cancelled prompt can deliver an empty array, which
                // falls into the denied branch with a toast.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // selectedItem picks which download to resume; an attachment is resumed only
                    // if one was recorded.
                    if(selectedItem == SAVE_ITEM_SELECTED)
                        saveTreatPlaceAction();
                    else if(selectedAttachment != null) {
                        saveTreatPlaceAttachAction(selectedAttachment);
                    }
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Turns the attachment menu item into a spinner listing attachment names; the closed spinner
     * shows only an icon, and picking an entry starts that attachment's download.
     */
    void setUpSpinner(MenuItem spinner, final List<TreatPlaceListRequest.Attachment> attachments){
        ArrayList<String> items = new ArrayList<String>();
        for (TreatPlaceListRequest.Attachment attachment:attachments) {
            items.add(attachment.attachmentName);
        }
        // Height of the action bar in pixels, used to drop the popup list below the bar; it stays
        // 0 if the theme does not resolve actionBarSize. Example: 56dp on a screen of density 2
        // gives an offset of 112 pixels.
        int action_bar_size_pixels = 0;
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            action_bar_size_pixels = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        if (attachments.size() > 0) {
            //Custom adapter
            ArrayAdapter mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView v = new ImageView(getApplicationContext());
                    v.setImageDrawable(getResources().getDrawable(R.mipmap.ic_attached));
                    return v;
                }
            };
            // NDSpinner is used instead of a plain spinner so choosing the same attachment again
            // still fires the listener.
            NDSpinner spin = new NDSpinner(this);
            spinner.setActionView(spin);

            spin.setPadding(0,0,0,0);
            spin.setDropDownVerticalOffset(action_bar_size_pixels);
            spin.setPopupBackgroundResource(R.color.primary);
            // With no background the spinner looks like a plain icon in the action bar.
            spin.setBackground(null);
            spin.setAdapter(mAdapter);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both fields are written before the first-call check, so even the initial
                    // automatic selection records attachment 0 as selectedAttachment.
                    selectedItem = ATTACHMENT_ITEM_SELECTED;
                    selectedAttachment = attachments.get(position);
                    // Every callback after the first may start a download, after the same
                    // two-permission check as the protocol download.
                    if(!mIsSpinnerFirstCall) {
                        if (ContextCompat.checkSelfPermission(TreatPlaceViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                &&
                                ContextCompat.checkSelfPermission(TreatPlaceViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            saveTreatPlaceAttachAction(attachments.get(position));
                        } else {
                            ActivityCompat.requestPermissions(TreatPlaceViewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, TREATPLACE_PERMISSIONS_EXTERNAL_STORAGE);
                        }
                    }
                    // Cleared after every call, so only the very first callback is ignored.
                    mIsSpinnerFirstCall = false;
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    // SAVING ATTACHMENT
    public void saveTreatPlaceAttachAction(TreatPlaceListRequest.Attachment attachment)  {
        // Builds a confirmation dialog naming the attachment; the protocol item is read once here
        // and used when the user confirms.
        final SchedApplication schedApp = (SchedApplication) getApplicationContext();
        final TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = schedApp.getController().getSessionInfo().getTreatPlaceItem();
        // Задаем диалог
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.dialog_confirmation);
        alertDialogBuilder.setMessage("Загрузить документ " + attachment.attachmentName + "?");
        alertDialogBuilder.setPositiveButton(R.string.notification_continue, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int whichButton){
                // The button downloads selectedAttachment, the field set by the spinner, rather
                // than the argument; both refer to the same attachment when called from the
                // spinner or after a permission grant, and a null field makes the button do
                // nothing.
                if(selectedAttachment != null) {
                    saveTreatAttachment(schedApp, treatPlaceItem, selectedAttachment);
                }
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.notification_cancel, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                // Пользователь передумал
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
