/*
 * Reads and writes the call layer's settings in one private shared-preferences file. Each getter
 * returns a fixed default when its key is absent. Each setter writes one key through apply, which
 * updates memory at once and writes to disk in the background. updatePreferences seeds a few
 * defaults at start. Enum settings are stored as constant names, and the static isDefaultAppTheme
 * reads the same file through the app context, so it needs no instance.
 */
package com.vc.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.vc.app.App;
import com.vc.data.enums.AllowShowVideoTypes;
import com.vc.interfaces.IPreferenceHolder;

/**
 * Settings of the video-call layer, kept in the app's shared preferences.
 */
public class PreferencesManager implements IPreferenceHolder {

    /**
     * Shared by the constructor and isDefaultAppTheme; changing it points both at a different
     * file.
     */
    private static final String PREFERENCES_NAME = "vc_preferences";

    private static final String KEY_SERVER_IP = "server_ip";
    private static final String KEY_SAVE_SYSTEM_LOG = "save_system_log";
    private static final String KEY_PREFERRED_CALL_TYPE = "preferred_call_type";
    private static final String KEY_ALLOW_VIDEO_RECORDING = "allow_video_recording";
    private static final String KEY_AUTO_REPLY_CALL = "auto_reply_call";
    private static final String KEY_IGNORE_PROXIMITY_SENSOR = "ignore_proximity_sensor";
    private static final String KEY_LAST_RECEIVE_WITH_VIDEO = "last_receive_with_video";
    private static final String KEY_ANTIBANDING = "antibanding";
    private static final String KEY_ECHO_CANCELLATION_MODE = "echo_cancellation_mode";
    private static final String KEY_BLOCK_UNKNOWN_SOURCE_CALL = "block_unknown_source_call";
    private static final String KEY_BLOCK_UNKNOWN_SOURCE_MSG = "block_unknown_source_msg";
    private static final String KEY_USE_CAMERA_SET_DISPLAY_ORIENTATION = "use_camera_set_display_orientation";
    private static final String KEY_USE_CARDBOARD = "use_cardboard";
    private static final String KEY_CAMERA1_TURN_ANGLE = "builtin_camera1_turn_angle";
    private static final String KEY_CAMERA2_TURN_ANGLE = "builtin_camera2_turn_angle";
    private static final String KEY_APP_THEME = "app_theme";

    private static final String DEFAULT_APP_THEME = "default";
    /**
     * Marks a camera turn angle the user has not chosen.
     */
    private static final int ANGLE_NOT_SPECIFIED = 555;

    /**
     * Opened once in the constructor with MODE_PRIVATE; every instance method goes through it.
     */
    private final SharedPreferences mPreferences;

    public PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the default of every setting not stored yet.
     */
    public void updatePreferences() {
        // One editor and one apply cover all the seeded keys. A key already present is left alone,
        // so a stored choice survives.
        SharedPreferences.Editor editor = mPreferences.edit();
        if (!mPreferences.contains(KEY_PREFERRED_CALL_TYPE)) {
            // Stored as the constant's name, since AllowShowVideoTypes does not override toString.
            editor.putString(KEY_PREFERRED_CALL_TYPE, AllowShowVideoTypes.ALWAYS.toString());
        }
        if (!mPreferences.contains(KEY_ALLOW_VIDEO_RECORDING)) {
            editor.putString(KEY_ALLOW_VIDEO_RECORDING, AllowShowVideoTypes.ASK.toString());
        }
        if (!mPreferences.contains(KEY_ANTIBANDING)) {
            // Antibanding and cardboard are stored as strings, so reading either key with any
            // getter other than getString throws ClassCastException.
            editor.putString(KEY_ANTIBANDING, "0");
        }
        if (!mPreferences.contains(KEY_USE_CARDBOARD)) {
            editor.putString(KEY_USE_CARDBOARD, "0");
        }
        editor.apply();
    }

    public void putServerIp(String serverIp) {
        // apply returns before the disk write, and a getter called right after still sees the new
        // value.
        mPreferences.edit().putString(KEY_SERVER_IP, serverIp).apply();
    }

    public String getServerIp() {
        return mPreferences.getString(KEY_SERVER_IP, "");
    }

    public boolean isSaveSystemLog() {
        return mPreferences.getBoolean(KEY_SAVE_SYSTEM_LOG, false);
    }

    public void putSaveSystemLog(boolean save) {
        mPreferences.edit().putBoolean(KEY_SAVE_SYSTEM_LOG, save).apply();
    }

    @Override
    public String getPreferredCallType() {
        // Returned as the raw stored name, not parsed; the default matches the seeded value.
        return mPreferences.getString(KEY_PREFERRED_CALL_TYPE, AllowShowVideoTypes.ALWAYS.toString());
    }

    @Override
    public AllowShowVideoTypes getAllowVideoRecordingType() {
        String value = mPreferences.getString(KEY_ALLOW_VIDEO_RECORDING, AllowShowVideoTypes.ASK.toString());
        for (AllowShowVideoTypes type : AllowShowVideoTypes.values()) {
            // Exact, case-sensitive match: "NEVER" gives NEVER, while "never" or any unknown
            // string falls back to ASK.
            if (type.toString().equals(value)) {
                return type;
            }
        }
        return AllowShowVideoTypes.ASK;
    }

    public boolean isAutoReplyCall() {
        return mPreferences.getBoolean(KEY_AUTO_REPLY_CALL, false);
    }

    @Override
    public boolean isIgnoreProximitySensor() {
        return mPreferences.getBoolean(KEY_IGNORE_PROXIMITY_SENSOR, false);
    }

    public void setIgnoreProximitySensor(boolean ignore) {
        mPreferences.edit().putBoolean(KEY_IGNORE_PROXIMITY_SENSOR, ignore).apply();
    }

    public void putLastReceiveWithVideo(boolean withVideo) {
        mPreferences.edit().putBoolean(KEY_LAST_RECEIVE_WITH_VIDEO, withVideo).apply();
    }

    @Override
    public String getAntibandingParam() {
        return mPreferences.getString(KEY_ANTIBANDING, "0");
    }

    @Override
    public int getEchoCancellationMode() {
        return mPreferences.getInt(KEY_ECHO_CANCELLATION_MODE, 1);
    }

    @Override
    public boolean isBlockUnknownSourceCall() {
        return mPreferences.getBoolean(KEY_BLOCK_UNKNOWN_SOURCE_CALL, false);
    }

    @Override
    public boolean isBlockUnknownSourceMsg() {
        return mPreferences.getBoolean(KEY_BLOCK_UNKNOWN_SOURCE_MSG, false);
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        return mPreferences.getBoolean(KEY_USE_CAMERA_SET_DISPLAY_ORIENTATION, false);
    }

    @Override
    public String isUseCardBoard() {
        // Returns the stored string itself, "0" when absent, which matches the seeded default.
        return mPreferences.getString(KEY_USE_CARDBOARD, "0");
    }

    public int getSpecifiedBuiltInCamera1TurnAngle() {
        // The same applies to both cameras: compare the result with ANGLE_NOT_SPECIFIED before
        // using it as an angle.
        return mPreferences.getInt(KEY_CAMERA1_TURN_ANGLE, ANGLE_NOT_SPECIFIED);
    }

    public int getSpecifiedBuiltInCamera2TurnAngle() {
        return mPreferences.getInt(KEY_CAMERA2_TURN_ANGLE, ANGLE_NOT_SPECIFIED);
    }

    /**
     * True unless another theme has been chosen.
     */
    public static boolean isDefaultAppTheme() {
        // Reads through App.getAppContext rather than mPreferences, so it works before any
        // instance exists; an absent key counts as the default theme.
        return DEFAULT_APP_THEME.equals(App.getAppContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_APP_THEME, DEFAULT_APP_THEME));
    }
}
