/*
 * Downloads one load request against a fixed URL into a given directory on a background thread,
 * then calls onSuccessExecute, or onErrorExecute with the exception's message, on the main thread.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import java.io.File;

import ru.elmenia.protocol.CustomLoadRequest;

public abstract class LoadExecuteTask<T extends CustomLoadRequest> extends AsyncTask<T, Integer, Boolean> {
    private String requestUrl = "";
    private String errorText = "";
    private File filesDir = null;

    public LoadExecuteTask(String url, File dir) {
        requestUrl = url;
        filesDir = dir;
    }

    @Override
    protected Boolean doInBackground(T... requests) {
        T request = requests[0];
        Boolean result = false;
        try {
            // The directory from the constructor is passed on to the request. The progress
            // listener ignores every percentage, so the task publishes no progress.
            request.executeRequest(requestUrl, filesDir, new CustomLoadRequest.OnLoadProgressListener() {
                @Override
                public void onProgress(Integer percent) {
                }
            });
            result = true;
        }
        catch (Exception e) {
            // Any exception from the request counts as failure, and its message, possibly null,
            // becomes the error text.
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
