/*
 * Entry point to every manager, split into four nested groups. Code reaches a manager by chaining,
 * e.g. App.getManagers().getAppLogic().getConferenceManager(), as SendStatesToJniHelper does.
 */
package com.vc.interfaces;

import com.vc.data.CallDbManager;
import com.vc.data.ChatDbManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.CheckNetworkHelper;
import com.vc.model.LoginFormsStateHelper;
import com.vc.utils.log.Logcat;

/**
 * The managers of the video-call layer, grouped by what they hold: call logic, stored data,
 * hardware and utilities.
 */
public interface IManagersStorage {

    AppLogicManagers getAppLogic();

    DataManagers getData();

    HardwareManagers getHardware();

    UtilsManagers getUtils();

    /**
     * Call-logic group, including the JNI manager that SendStatesToJniHelper and LoginCallback use
     * to reach the native library.
     */
    interface AppLogicManagers {
        IConferenceManager getConferenceManager();

        JniMethodConvention getJniManager();

        IConnectionChangesHandler getConnectionChangesHandler();

        CheckNetworkHelper getCheckNetworkHelper();

        LoginFormsStateHelper getLoginFormsStateHelper();
    }

    interface DataManagers {
        IPreferenceHolder getPreferenceHolder();

        ChatDbManager getChatDbManager();

        CallDbManager getCallDbManager();

        INotificationsStorage getNotificationsStorage();
    }

    interface HardwareManagers {
        IAudioManager getAudio();

        IVideoManager getVideo();

        IVibrationManager getVibrationManager();

        /**
         * The native side starts sending our video: the camera capture is prepared.
         */
        void hardwareAcquireSender();

        /**
         * Counterpart of hardwareAcquireSender, for when our outgoing video ends.
         */
        void hardwareReleaseSender();

        /**
         * The native side starts receiving a peer's video.
         */
        void hardwareAcquireReceiver();

        /**
         * Counterpart of hardwareAcquireReceiver, for when a peer's incoming video ends.
         */
        void hardwareReleaseReceiver();
    }

    interface UtilsManagers {
        Logcat getLogcat();
    }
}
