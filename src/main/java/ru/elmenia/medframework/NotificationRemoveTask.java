/*
 * Runs one notification-removal request against the URL given at construction on a background
 * thread, then calls onSuccessExecute or onErrorExecute on the UI thread; subclasses supply both
 * callbacks.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.NotificationRemoveRequest;

public abstract class NotificationRemoveTask<T extends NotificationRemoveRequest> extends AsyncTask<T,Integer,Boolean> {
    private String requestUrl = "";
    private String errorText = "";

    public NotificationRemoveTask(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        // Only the first request passed to execute is sent.
        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            result = true;
        } catch (Exception ex) {
            // Kept in a field because onPostExecute, which runs after this method returns, passes
            // it to onErrorExecute.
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
