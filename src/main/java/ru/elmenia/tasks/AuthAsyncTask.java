/*
 * Runs an OAuth request on a loader thread through CustomAsyncTask. It shows a progress dialog,
 * fills the request with the app id and key read from string resources, registers them with
 * MedFrameworkManager, and executes the request against the URL given to the constructor. The
 * outcome goes to the subclass callbacks. On failure, errorType tells onErrorExecute whether the
 * service rejected the request or some other exception occurred.
 */
package ru.elmenia.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.protocol.CustomNetworkRequest;
import ru.elmenia.protocol.OAuthRequest;

public abstract class AuthAsyncTask<T extends OAuthRequest> extends CustomAsyncTask<T> {

    private String requestUrl = "";
    private final String actionText;

    private String errorText="";
    /**
     * Stays -1 until doInBackground fails. It then becomes UNAUTHORIZED_ERROR for a
     * ServiceFailureException, or 0 for any other exception.
     */
    private int errorType = -1;

    public static final int UNAUTHORIZED_ERROR = 1;


    public AuthAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, String url, String actionText) {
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
    protected Boolean doInBackground(T authRequest) {
        boolean        isSuccess;
        try {
            authRequest.appId = getTaskContext().getString(R.string.app_id);
            authRequest.secretKey = getTaskContext().getString(R.string.secretKey);
            MedFrameworkManager.sharedManager().initApplicationParams(authRequest.appId,authRequest.secretKey);
            try {
                authRequest.executeRequest(requestUrl );
                isSuccess = true;
            } catch (CustomNetworkRequest.ServiceFailureException sfe) {
                errorText = sfe.getMessage();
                errorType = UNAUTHORIZED_ERROR;
                isSuccess = false;
            }
        } catch (Exception e) {
            // For other exceptions, including failures while reading the resources, the message
            // comes from the request rather than from the exception.
            errorText = authRequest.getExceptionMessage();
            errorType = 0;
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
       closeProgress();
        if (isSuccess) {
            onSuccessExecute();
        } else {
            // closeProgress leaves the dialog up when retainProgress is set, so killProgress
            // removes it unconditionally before the error callback runs.
            killProgress();
            onErrorExecute(errorType);
        }
    }

    protected abstract  void onSuccessExecute();
    protected abstract  void onErrorExecute(int errorType);

}
