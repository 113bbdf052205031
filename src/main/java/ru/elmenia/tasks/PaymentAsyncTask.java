/*
 * Runs a PaymentLoadRequest in the background against the site address of the profile that is
 * active when the task is built. A progress text is shown before the run and closed after it. Then
 * either onSuccessExecute runs, or the request's exception text goes to processRequestException.
 */
package ru.elmenia.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.protocol.PaymentLoadRequest;

/**
 * Loads the payment page from the active profile's site; the page is then shown by the caller.
 */
public abstract class PaymentAsyncTask<T extends PaymentLoadRequest> extends CustomAsyncTask<T> {

    private String      requestUrl = "";
    private final String actionText;
    private String      errorText = "";

    public PaymentAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, SchedApplication app, String actionText) {
        super(context, loaderManager, fragmentManager);
        this.actionText = actionText;
        ProfileInfo activeProfile = app.getController().getActiveProfile();
        if (activeProfile != null) {
            // With no active profile, requestUrl stays "".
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
    protected Boolean doInBackground(T paymentRequest) {
        boolean isSuccess;
        try {
            // Success here means only that executeRequest threw nothing. Unlike RequestAsyncTask,
            // this task does not check the server's status info.
            paymentRequest.executeRequest(requestUrl);
            isSuccess = true;
        } catch (Exception e) {
            // The exception object itself is dropped; only the request's message is kept for
            // display.
            errorText = paymentRequest.getExceptionMessage();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // Progress closes on both outcomes, before the result is handled.
        closeProgress();
        if (isSuccess) {
            onSuccessExecute();
        } else {
            processRequestException(getErrorText());
        }
    }

    protected abstract void onSuccessExecute();
}
