/*
 * Runs one protocol request in the background, treating it as failed when executeRequest throws or
 * when the returned status info reports no success, and calls the matching abstract callback on
 * the UI thread.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.CustomNetworkRequest;
import ru.elmenia.protocol.CustomProtocolRequest;

public abstract class RequestExecuteTask<T extends CustomProtocolRequest> extends AsyncTask<T, Integer,Boolean> {

    private String requestUrl = "";
    private String errorText = "";

    public RequestExecuteTask(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            if (!request.getStatusInfo().isSuccess()) {
                errorText = request.getStatusInfo().statusText;
                // An empty status text falls back to the request's failure message so the callback
                // still gets some description.
                if (errorText.isEmpty())
                    errorText = request.getFailureMessage();
                result = false;
            } else
                result = true;
        } catch (Exception ex) {
            // A NoConnectionException leaves errorText untouched, so onErrorExecute receives the
            // initial empty string rather than the exception message.
            if (ex instanceof CustomNetworkRequest.NoConnectionException)
                result = false;
            else
            {
                errorText = ex.getMessage();
                result = false;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result){
        if (result){
            onSuccessExecute();
        }else{
            onErrorExecute(errorText);
        }
    }

    protected abstract void onSuccessExecute();

    protected abstract void onErrorExecute(String error);

}
