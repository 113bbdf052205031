/*
 * Runs one recovery request in the background, judging success by the request's own success flag
 * rather than by the absence of an exception, and then calls one of two abstract callbacks on the
 * UI thread.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.CustomRecoveryRequest;

public abstract class RecoveryExecuteTask<T extends CustomRecoveryRequest>  extends AsyncTask<T, Integer,Boolean> {

    private String requestUrl = "";
    private String errorText = "";

    public RecoveryExecuteTask(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            // A failure is reported from onPostExecute with the request's own error text.
            if (!request.getIsSuccess()) {
                errorText = request.getErrorText();
            }
            // Returning here bypasses the result variable; a false flag still carries the error
            // text set just above.
            return request.getIsSuccess();
        } catch (Exception ex) {
            // On an exception the request's error text wins when non-empty; otherwise its generic
            // failure message is used.
            if (request.getErrorText().isEmpty())
             errorText = request.getFailureMessage();
            else {
                errorText = request.getErrorText();
            }
            result = false;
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
