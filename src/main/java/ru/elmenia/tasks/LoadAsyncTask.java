/*
 * Runs a CustomLoadRequest on a loader thread against the active profile's site address, storing
 * data in the app's private files directory. It then calls onSuccessExecute or shows the request's
 * exception message in AlertActivity. Success means only that executeRequest returned without
 * throwing.
 */
package ru.elmenia.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import java.io.File;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.protocol.CustomLoadRequest;

public abstract class LoadAsyncTask<T extends CustomLoadRequest> extends CustomAsyncTask<T> {

    private String      requestUrl = "";
    private final String actionText;
    private String      errorText = "";
    private File        filesDir = null;

    public LoadAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, SchedApplication app, String actionText) {
        super(context,loaderManager,fragmentManager);
        this.actionText = actionText;
        // Read once in the constructor on the caller's thread, so doInBackground does not need the
        // Context for it.
        filesDir = context.getFilesDir();

        // Without an active profile, requestUrl keeps its initial value and the load still runs
        // with it.
        ProfileInfo activeProfile = app.getController().getActiveProfile();
        if (activeProfile != null) {
            requestUrl = activeProfile.getSiteAddress();
        }
    }

    public String getErrorText() {
        return errorText;
    }

    @Override
    protected void onPreExecute() {
        initProgress(actionText);
    }

    @Override
    protected Boolean doInBackground(T loadRequest) {
        boolean        isSuccess;
        try {
            // The listener ignores progress updates, so the dialog shows actionText for the whole
            // load.
            loadRequest.executeRequest(requestUrl, filesDir, new CustomLoadRequest.OnLoadProgressListener() {
                @Override
                public void onProgress(Integer progress) {

                }
            });
            isSuccess = true;
        } catch (Exception e) {
            // The message comes from the request, not from the caught exception.
            errorText = loadRequest.getExceptionMessage();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
       closeProgress();
        if (isSuccess) {
            onSuccessExecute();
        } else {
            processRequestException(getErrorText());
        }
    }

    protected abstract  void onSuccessExecute();
}
