/*
 * Sends a single notification-subscription request in the background and reports on the UI thread
 * through two abstract callbacks; success means only that executeRequest returned without
 * throwing.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.NotificationSubscribeRequest;

public abstract class NotificationSubscribeTask<T extends NotificationSubscribeRequest> extends AsyncTask<T,Integer,Boolean> {
    private String requestUrl = "";
    private String errorText = "";

    public NotificationSubscribeTask(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        // Extra requests passed to execute are ignored.
        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            result = true;
        } catch (Exception ex) {
            // May be null if the exception carries no message; onErrorExecute then receives null.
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
