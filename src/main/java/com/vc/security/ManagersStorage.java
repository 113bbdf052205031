/*
 * Groups the video-call layer's managers into four facets (app logic, data, hardware and
 * utilities), and each getter returns the same facet object every time. Within a facet, each
 * manager is created on its first request under the facet's lock and then reused, so
 * App.getAppContext is read only when a manager that needs a context is first asked for. The
 * native calls, the connection handler and the network helper all come from AppLogic.
 * ConnectionChangesHandler reaches back through App.getManagers to get the shared JniMethods.
 * Hardware turns sender acquire and release into camera commands.
 */
package com.vc.security;

import com.vc.app.App;
import com.vc.data.CallDbManager;
import com.vc.data.ChatDbManager;
import com.vc.data.NotificationsStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.VibrationManager;
import com.vc.hwlib.audio.AppAudioManager;
import com.vc.hwlib.video.VideoManager;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.IManagersStorage;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.IVibrationManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.CheckNetworkHelper;
import com.vc.model.ConferenceManager;
import com.vc.model.ConnectionChangesHandler;
import com.vc.model.LoginFormsStateHelper;
import com.vc.utils.log.Logcat;

/**
 * Holds the managers of the video-call layer. Each is made on first use, since App creates the
 * storage before the SDK has a context.
 */
public class ManagersStorage implements IManagersStorage {

    /**
     * The facets are built eagerly along with the storage; they need no context, because their
     * managers are made later.
     */
    private final AppLogic mAppLogic = new AppLogic();
    private final Data mData = new Data();
    private final Hardware mHardware = new Hardware();
    private final Utils mUtils = new Utils();

    @Override
    public AppLogicManagers getAppLogic() {
        return mAppLogic;
    }

    @Override
    public DataManagers getData() {
        return mData;
    }

    @Override
    public HardwareManagers getHardware() {
        return mHardware;
    }

    @Override
    public UtilsManagers getUtils() {
        return mUtils;
    }

    private static class AppLogic implements AppLogicManagers {
        /**
         * Each field stays null until its getter first runs, and then holds that one instance for
         * the life of the storage.
         */
        private IConferenceManager mConferenceManager;
        private JniMethodConvention mJniManager;
        private IConnectionChangesHandler mConnectionChangesHandler;
        private CheckNetworkHelper mCheckNetworkHelper;
        private LoginFormsStateHelper mLoginFormsStateHelper;

        /**
         * Synchronized on the facet, so two threads asking at the same moment still get a single
         * ConferenceManager.
         */
        @Override
        public synchronized IConferenceManager getConferenceManager() {
            if (mConferenceManager == null) {
                mConferenceManager = new ConferenceManager();
            }
            return mConferenceManager;
        }

        /**
         * In the code shown, every native call goes through this one JniMethods, including those
         * made by ConnectionChangesHandler and PropertiesChecker.
         */
        @Override
        public synchronized JniMethodConvention getJniManager() {
            if (mJniManager == null) {
                mJniManager = new JniMethods();
            }
            return mJniManager;
        }

        @Override
        public synchronized IConnectionChangesHandler getConnectionChangesHandler() {
            if (mConnectionChangesHandler == null) {
                mConnectionChangesHandler = new ConnectionChangesHandler();
            }
            return mConnectionChangesHandler;
        }

        @Override
        public synchronized CheckNetworkHelper getCheckNetworkHelper() {
            if (mCheckNetworkHelper == null) {
                mCheckNetworkHelper = new CheckNetworkHelper();
            }
            return mCheckNetworkHelper;
        }

        @Override
        public synchronized LoginFormsStateHelper getLoginFormsStateHelper() {
            if (mLoginFormsStateHelper == null) {
                mLoginFormsStateHelper = new LoginFormsStateHelper();
            }
            return mLoginFormsStateHelper;
        }
    }

    private static class Data implements DataManagers {
        private IPreferenceHolder mPreferenceHolder;
        private ChatDbManager mChatDbManager;
        private CallDbManager mCallDbManager;

        @Override
        public synchronized IPreferenceHolder getPreferenceHolder() {
            if (mPreferenceHolder == null) {
                mPreferenceHolder = new PreferencesManager(App.getAppContext());
            }
            return mPreferenceHolder;
        }

        @Override
        public synchronized ChatDbManager getChatDbManager() {
            if (mChatDbManager == null) {
                mChatDbManager = new ChatDbManager();
            }
            return mChatDbManager;
        }

        @Override
        public synchronized CallDbManager getCallDbManager() {
            if (mCallDbManager == null) {
                mCallDbManager = new CallDbManager();
            }
            return mCallDbManager;
        }

        /**
         * Not cached here; NotificationsStorage supplies its own shared instance.
         */
        @Override
        public INotificationsStorage getNotificationsStorage() {
            return NotificationsStorage.getInstance();
        }
    }

    private static class Hardware implements HardwareManagers {
        private IAudioManager mAudio;
        private IVideoManager mVideo;
        private IVibrationManager mVibrationManager;

        @Override
        public synchronized IAudioManager getAudio() {
            if (mAudio == null) {
                mAudio = new AppAudioManager(App.getAppContext());
            }
            return mAudio;
        }

        @Override
        public synchronized IVideoManager getVideo() {
            if (mVideo == null) {
                mVideo = new VideoManager();
            }
            return mVideo;
        }

        @Override
        public synchronized IVibrationManager getVibrationManager() {
            if (mVibrationManager == null) {
                mVibrationManager = new VibrationManager(App.getAppContext());
            }
            return mVibrationManager;
        }

        @Override
        public void hardwareAcquireSender() {
            // Sets the wait flag first and then asks the camera manager to prepare; both calls go
            // through the same lazily made VideoManager.
            getVideo().setWaitForCameraStart(true);
            getVideo().getCameraManager().commandPrepareCamera();
        }

        @Override
        public void hardwareReleaseSender() {
            // Release only sends the stop command to the camera manager.
            getVideo().getCameraManager().commandStopCamera();
        }

        /**
         * Peers' video is decoded and drawn by the native library; Java has nothing to hold.
         */
        @Override
        public void hardwareAcquireReceiver() {
        }

        @Override
        public void hardwareReleaseReceiver() {
        }
    }

    private static class Utils implements UtilsManagers {
        /**
         * The single Logcat is made eagerly, since it needs no context.
         */
        private final Logcat mLogcat = new Logcat();

        @Override
        public Logcat getLogcat() {
            return mLogcat;
        }
    }
}
