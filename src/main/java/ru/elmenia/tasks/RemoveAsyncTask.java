/*
 * Runs a NotificationRemoveRequest in the background against the site address passed in, with
 * progress shown around the run. Afterwards either onSuccessExecute runs, or the request's
 * exception text goes to processRequestException.
 */
package ru.elmenia.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import ru.elmenia.protocol.NotificationRemoveRequest;

/**
 * Unsubscribes this device from notifications on the given site; needs no login.
 */
public abstract class RemoveAsyncTask<T extends NotificationRemoveRequest> extends CustomAsyncTask<T> {

    private final String requestUrl;
    private final String actionText;
    private String errorText = "";

    public RemoveAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, String url, String actionText) {
        super(context, loaderManager, fragmentManager);
        this.actionText = actionText;
        // The url is used as given, and no profile is consulted.
        requestUrl = url;
    }

    public String getErrorText() {
        return errorText;
    }

    @Override
    protected void onPreExecute() {
        initProgress(actionText);
    }

    @Override
    protected Boolean doInBackground(T removeRequest) {
        boolean isSuccess;
        try {
            // Success means only that executeRequest threw nothing; the answer's status is not
            // examined.
            removeRequest.executeRequest(requestUrl);
            isSuccess = true;
        } catch (Exception e) {
            // An exception of any kind becomes the request's exception message, and the exception
            // object is dropped.
            errorText = removeRequest.getExceptionMessage();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // Progress is closed on both outcomes before the result is handled.
        closeProgress();
        if (isSuccess) {
            onSuccessExecute();
        } else {
            processRequestException(getErrorText());
        }
    }

    protected abstract void onSuccessExecute();
}
