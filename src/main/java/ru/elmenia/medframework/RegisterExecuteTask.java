/*
 * Sends one registration request in the background and reports through onSuccessExecute or
 * onErrorExecute on the UI thread, with success taken from the request's GetIsSuccess flag.
 */
package ru.elmenia.medframework;

import android.os.AsyncTask;

import ru.elmenia.protocol.CustomRegisterRequest;

public abstract class RegisterExecuteTask<T extends CustomRegisterRequest>  extends AsyncTask<T, Integer,Boolean> {

    private String requestUrl = "";
    private String errorText = "";

    public RegisterExecuteTask(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Boolean doInBackground(T... params) {
        Boolean result = false;

        T request = params[0];
        try {
            request.executeRequest(requestUrl);
            // When the flag is false without an exception, errorText keeps its initial empty
            // value, so onErrorExecute gets an empty string.
            return request.GetIsSuccess();
        } catch (Exception ex) {
            // An exact match against that fixed text selects the exception's message instead of
            // the request's failure message.
            if (request.getFailureMessage().equals("Ошибка при регистрации: "))
             errorText = ex.getMessage();
            else
                 errorText = request.getFailureMessage();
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
