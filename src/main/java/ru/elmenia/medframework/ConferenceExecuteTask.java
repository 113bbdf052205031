/*
 * Opens a conference with one request on a background thread and then reports success or an error
 * text on the main thread. Success is decided by the conference info's isSuccess flag, not merely
 * by the request completing without an exception.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.ConferenceOpenRequest;
import ru.elmenia.protocol.CustomCheckData;

public abstract class ConferenceExecuteTask<T extends ConferenceOpenRequest> extends AsyncTask<T, Integer, Boolean> {
    private CustomCheckData checkData = null;
    private String requestUrl = "";
    private String errorText = "";

    public ConferenceExecuteTask(String url) {
        requestUrl = url;
    }

    @Override
    protected Boolean doInBackground(T... requests) {
        T request = requests[0];
        Boolean result = false;
        try {
            request.executeRequest(requestUrl);
            // The check data is captured before success is tested, so onPostExecute can prefer the
            // server's check text on failure.
            checkData = request.getConferenceInfo().getCheckData();

            result = request.getConferenceInfo().isSuccess;
            if (!result) {
                errorText = request.getFailureMessage();
            }
        }
        catch (Exception e) {
            // On an exception the text comes from the request's getExceptionMessage, not from the
            // exception object.
            errorText = request.getExceptionMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            onSuccessExecute();
        }
        else {
            // A non-empty check text from the server replaces the failure or exception text as the
            // error passed to onErrorExecute.
            if ((checkData != null) && !checkData.checkText.isEmpty()) {
                onErrorExecute(checkData.checkText);
            }
            else {
                onErrorExecute(errorText);
            }
        }
    }

    protected abstract void onSuccessExecute();
    protected abstract void onErrorExecute(String error);
}
