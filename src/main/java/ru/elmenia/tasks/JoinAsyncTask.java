/*
 * Runs a join step through the CustomAsyncTask flow: it shows a progress dialog, runs
 * doInBackground on the loader thread, then calls onSuccessExecute or shows errorText in
 * AlertActivity. doInBackground does nothing with the conference info and always returns true, so
 * onPostExecute always takes the success path.
 */
package ru.elmenia.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import ru.elmenia.protocol.ConferenceOpenRequest;

public abstract class JoinAsyncTask<T extends ConferenceOpenRequest.ConferenceInfo> extends CustomAsyncTask<T> {

    private String      errorText = "";
    private final String actionText;


    public JoinAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, String actionText) {
        super(context,loaderManager,fragmentManager);
        this.actionText = actionText;
    }

    public String getErrorText() {
        return errorText;
    }

    @Override
    protected void onPreExecute() {
        initProgress(actionText);
    }

    @Override
    protected Boolean doInBackground(T conferenceInfo) {
        boolean        isSuccess = true;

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
