package ru.elmenia.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.protocol.CustomProtocolRequest;

/**
 * Runs one XML request against the active profile's site (or the given site address). On
 * success onSuccessExecute runs, then the success activity, if any, opens from the activity
 * context. On failure the server's status text, the request's failure text or its exception text
 * is shown through AlertActivity.
 */
public abstract class RequestAsyncTask<T extends CustomProtocolRequest> extends CustomAsyncTask<T> {

    private String      requestUrl = "";
    private final String actionText;
    private String      errorText = "";

    public RequestAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, SchedApplication app, String actionText) {
        super(context, loaderManager, fragmentManager);
        this.actionText = actionText;
        ProfileInfo activeProfile = app.getController().getActiveProfile();
        if (activeProfile != null) {
            requestUrl = activeProfile.getSiteAddress();
        }
    }

    public RequestAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, String url, String actionText) {
        super(context, loaderManager, fragmentManager);
        this.actionText = actionText;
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
    protected Boolean doInBackground(T request) {
        boolean isSuccess;
        try {
            request.executeRequest(requestUrl);
            isSuccess = request.getStatusInfo().isSuccess();
            if (!isSuccess) {
                errorText = request.getStatusInfo().statusText;
                if (errorText.isEmpty())
                    errorText = request.getFailureMessage();
            }
        } catch (Exception e) {
            errorText = request.getExceptionMessage();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        closeProgress();
        if (isSuccess) {
            onSuccessExecute();
            Class<?> successActivity = getSuccessActivity();
            if (successActivity != null) {
                Context context = getActivityContext() != null ? getActivityContext() : getTaskContext();
                Intent intent = new Intent(context, successActivity);
                if (context == getTaskContext())
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            processRequestException(errorText);
        }
    }

    /**
     * The context the success activity is started from; the task's own context unless a caller
     * gives its activity.
     */
    protected Context getActivityContext() {
        return getTaskContext();
    }

    /**
     * The activity opened after a successful request, or null for none.
     */
    protected Class<?> getSuccessActivity() {
        return null;
    }

    protected abstract void onSuccessExecute();
}
