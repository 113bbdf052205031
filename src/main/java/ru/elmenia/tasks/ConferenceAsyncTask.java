/*
 * Executes a conference-open request on a loader thread against the active profile's site address.
 * It then calls onSuccessExecute or shows an error through processRequestException. Success is
 * read from the response's isSuccess flag, so a request that completes without throwing can still
 * fail.
 */
package ru.elmenia.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.protocol.ConferenceOpenRequest;
import ru.elmenia.protocol.CustomCheckData;

public abstract class ConferenceAsyncTask<T extends ConferenceOpenRequest> extends CustomAsyncTask<T> {

    private String      requestUrl = "";
    private String      errorText = "";
    private final String actionText;
    private CustomCheckData checkData;


    public ConferenceAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager, SchedApplication app, String actionText) {
        super(context,loaderManager,fragmentManager);

        checkData = null;
        this.actionText = actionText;
        // Without an active profile, requestUrl keeps its initial value and the request is still
        // executed with it.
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
    protected Boolean doInBackground(T conferenceRequest) {
        boolean        isSuccess;
        try {
            conferenceRequest.executeRequest(requestUrl);
            // checkData is saved before the success check so onPostExecute can prefer its text
            // over the failure message.
            checkData = conferenceRequest.getConferenceInfo().getCheckData();
            isSuccess = conferenceRequest.getConferenceInfo().isSuccess;
            if (!isSuccess) {
                errorText = conferenceRequest.getFailureMessage();
            }
        } catch (Exception e) {
            errorText = conferenceRequest.getExceptionMessage();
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
            // Error text is chosen in this order: a non-empty checkText from the response,
            // otherwise errorText, which holds either the failure message or the exception
            // message.
            if (checkData != null && !checkData.checkText.isEmpty() ) {
                processRequestException(checkData.checkText);
            } else {
                processRequestException(getErrorText());
            }
        }
    }

    protected abstract  void onSuccessExecute();
}
