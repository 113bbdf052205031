/*
 * Does no background work for the conference info: doInBackground yields true, so onPostExecute
 * calls onSuccessExecute on the main thread.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.ConferenceOpenRequest;

public abstract class JoinExecuteTask<T extends ConferenceOpenRequest.ConferenceInfo> extends AsyncTask<T, Integer, Boolean> {
    private String errorText = "";

    @Override
    protected Boolean doInBackground(T... requests) {
        Boolean result = true;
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
