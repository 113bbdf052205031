/*
 * Gathers flags from the conference manager and from the video and camera managers. Each group is
 * passed to the native library in one JNI call. Nothing is cached, so every send reads current
 * values from the managers.
 */
package com.vc.jnilib;

import com.vc.app.App;
import com.vc.data.enums.ChatState;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IVideoManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tells the native library the state of the call screen and of the camera.
 */
public class SendStatesToJniHelper {

    /**
     * Static, so all instances share one single-thread executor. Async sends therefore run one at
     * a time in submission order and never overlap.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public void sendConferenceStates() {
        IConferenceManager cm = App.getManagers().getAppLogic().getConferenceManager();
        // Chat counts as shown whenever its state is anything but IDLE.
        App.getManagers().getAppLogic().getJniManager().SendConferenceStates(cm.getChatState() != ChatState.IDLE,
                cm.isShowUserGrid(), cm.isShowAddUserList(), cm.isAutomaticEntryToConference(), cm.isPublicConference());
    }

    public void sendVideoCaptorStates() {
        IVideoManager video = App.getManagers().getHardware().getVideo();
        ICameraManager camera = video.getCameraManager();
        App.getManagers().getAppLogic().getJniManager().SendVideoCaptureStates(video.isCameraEnabled(),
                camera.isFrontCameraRun(), camera.getNumberOfCameras(), video.isProximityNear(), camera.isSupportVideoFlash());
    }

    /**
     * The same, from a thread of its own, since reading the camera may take a while.
     */
    public void sendVideoCapturerStatesAsync() {
        SENDER.execute(this::sendVideoCaptorStates);
    }
}
