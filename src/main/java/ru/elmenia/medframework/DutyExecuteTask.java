/*
 * Runs one duty search request against a fixed URL on a background thread and then calls
 * onSuccessExecute, or onErrorExecute with the exception's message, on the main thread.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.DutySearchRequest;

public abstract class DutyExecuteTask<T extends DutySearchRequest> extends AsyncTask<T, Integer, Boolean> {
    private String requestUrl = "";
    private String errorText = "";

    public DutyExecuteTask(String url) {
        requestUrl = url;
    }

    @Override
    protected Boolean doInBackground(T... requests) {
        // Only the first request passed to execute is used.
        T request = requests[0];
        Boolean result = false;
        try {
            request.executeRequest(requestUrl);
            result = true;
        }
        catch (Exception e) {
            // Any exception counts as failure, and its message, possibly null, is passed to
            // onErrorExecute.
            errorText = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            onSuccessExecute();
        }
        else {
            onErrorExecute(errorText);
        }
    }

    protected abstract void onSuccessExecute();
    protected abstract void onErrorExecute(String error);
}
