/*
 * Performs one XML request on a background thread and, on the UI thread, calls onSuccessExecute if
 * executeRequest completed or onErrorExecute with the exception message if it threw.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.CustomXmlRequest;

public abstract class RequestXmlExecuteTask<T extends CustomXmlRequest> extends AsyncTask<T,Integer,Boolean> {
    private String requestUrl = "";
    private String errorText = "";

    public RequestXmlExecuteTask(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        // Only the first argument is used, and it is read before the try block.
        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            result = true;
        } catch (Exception ex) {
            errorText = ex.getMessage();
        }

        // A failure's text is held in errorText for onPostExecute.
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
