/*
 * Runs one OAuth request against a fixed URL on a background thread and then calls
 * onSuccessExecute, or onErrorExecute with the captured exception message, on the main thread.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.CustomNetworkRequest;
import ru.elmenia.protocol.OAuthRequest;

public abstract class AuthExecuteTask<T extends OAuthRequest> extends AsyncTask<T, Integer, Boolean> {
    private String requestUrl = "";
    private String errorText = "";

    public AuthExecuteTask(String url) {
        requestUrl = url;
    }

    @Override
    protected Boolean doInBackground(T... requests) {
        // Only the first argument is executed; calling execute() with no request would fail on
        // this index.
        T request = requests[0];
        Boolean result = false;
        try {
            request.executeRequest(requestUrl);
            result = true;
        }
        catch (CustomNetworkRequest.ServiceFailureException e) {
            // Service failures and all other exceptions are handled the same way: the message,
            // which may be null, becomes the error text.
            errorText = e.getMessage();
        }
        catch (Exception e) {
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
