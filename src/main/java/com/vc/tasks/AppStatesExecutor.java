/*
 * Moves the app through its init, normal and stop stages in a fixed order, writing each stage to
 * the shared App state.
 */
package com.vc.tasks;

import com.vc.app.App;
import com.vc.data.NotificationsStorage;
import com.vc.data.enums.AppState;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Takes the SDK from one life stage (AppState) to another.
 */
public class AppStatesExecutor {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        static final AppStatesExecutor INSTANCE = new AppStatesExecutor();
    }

    public static AppStatesExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs the init stage: the managers are set up and started; the SDK is then in NORMAL.
     */
    public synchronized void runInit(AtomicReference<AppState> state) {
        // The given stage is set before setup and replaced by NORMAL once both managers run; both
        // methods are synchronized, so an init and a stop never overlap.
        App.getAppState().set(state.get());
        App.getManagers().getAppLogic().getConferenceManager().configureManager();
        App.getManagers().getAppLogic().getConferenceManager().startManager();
        NotificationsStorage.getInstance().configureManager();
        NotificationsStorage.getInstance().startManager();
        App.getAppState().set(AppState.NORMAL);
    }

    /**
     * Ends the running call, stops the managers and leaves the SDK in the given stage.
     */
    public synchronized void runStop(AtomicReference<AppState> state) {
        // Teardown reverses setup: the call and audio end before notifications are cleared and
        // stopped, the conference manager stops last, and the stage is set only after all of it.
        App.getManagers().getAppLogic().getConferenceManager().finishCall();
        App.getManagers().getHardware().getAudio().releaseAudioTask();
        NotificationsStorage.getInstance().clearAll();
        NotificationsStorage.getInstance().stopManager();
        App.getManagers().getAppLogic().getConferenceManager().stopManager();
        App.getAppState().set(state.get());
    }
}
