/*
 * Executes one payment-load request off the UI thread and hands the outcome to onSuccessExecute or
 * onErrorExecute; any exception from executeRequest counts as failure, with its message as the
 * error text.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.PaymentLoadRequest;

public abstract class PaymentExecuteTask<T extends PaymentLoadRequest> extends AsyncTask<T, Integer,Boolean> {

    private String requestUrl = "";
    private String errorText = "";

    public PaymentExecuteTask(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        // Uses the first argument only.
        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            result = true;
        } catch (Exception ex) {
            errorText = ex.getMessage();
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
