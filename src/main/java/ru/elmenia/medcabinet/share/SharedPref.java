package ru.elmenia.medcabinet.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private preferences file holding the FCM token, the night mode flag and the time the
 * last code was sent.
 */
public class SharedPref {

    private String FCM_TOKEN_ARG="FCM_TOKEN_ARG";

    SharedPreferences mySharedPref;

    public SharedPref(Context context){
        mySharedPref = context.getSharedPreferences("filename",Context.MODE_PRIVATE);
    }

    //This method is used to store the FCM token
    public void setFCMToken(String toke) {

        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString(FCM_TOKEN_ARG, toke);
        editor.apply();
    }

    //This method will load the stored FCM token
    //Empty string if none was saved
    public String getFCMToken() {
        // apply() writes in the background, so a read right after setFCMToken already sees the new
        // value in memory.
        return mySharedPref.getString(FCM_TOKEN_ARG, "");
    }

    //This method is used to set the "NightMode" state
    //Either true or false
    public void setNightModeState(Boolean state) {

        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("NightMode", state);
        // commit() writes synchronously on the calling thread, unlike the apply() used by the
        // other setters.
        editor.commit();
    }

    //This method will load the stored data
    //It's true or false state depending on the last saved data
    public Boolean loadNightModeState (){
        Boolean state = mySharedPref.getBoolean("NightMode", false);
        return state;
    }

    public void setTimeSendCode() {
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putLong("time_send_code", System.currentTimeMillis());
        editor.apply();
    }

    // Seconds left of the one-minute wait since the last code was sent, 0 when it has passed
    public int getTimeSendCode() {
        long now = System.currentTimeMillis();
        long secondes = mySharedPref.getLong("time_send_code", 0);
        long dif = now-secondes;
        // With nothing stored the time is 0, so dif is huge and the result is 0. Example: sent
        // 12.5 s ago gives 60 - 12 = 48.
        return (dif > 60*1000) ? 0 : (60 - (int)(dif / 1000));
    }
}
