/*
 * Output channel that drives playback through the JNI manager, and also runs a Java-side player
 * when the session's engine type is not native. create prepares that Java player if it is needed,
 * then initialises the native audio engine for the session's output device, and on Android N or
 * later applies routing to the device's system info. destroy stops playback, releases the Java
 * player and switches the engine off; start and stop apply audio actions through the JNI manager
 * and update the base state through onStart and onStop. Mute is forwarded as a playback-side
 * stream mute.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.os.Build;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.AudioEngineType;
import com.vc.interfaces.observer.OnPeriodicEventListener;

class AudioPlayer extends AudioChannel implements OnPeriodicEventListener {
    private static final String    TAG = AudioPlayer.class.getSimpleName();
    /**
     * Read once, when the class loads.
     */
    private static final boolean   PRINT_LOG = App.getConfig().isDebug;


    private AudioPlayerJava        m_javaAudioPlayer;


    // implements OnPeriodicEventListener

    @Override
    public void onPeriodicNotification() { }

    /**
     * The Java player is created lazily in create and reused on later creates.
     */
    AudioPlayer() {
        m_javaAudioPlayer = null;
    }

    @Override
    public boolean create(AudioSession session, boolean saveToFile) {
        // A second create without destroy throws; checkRestart calls destroy first.
        if (isExists()) {
            throw new IllegalStateException("Nested create player");
        }

        boolean opSuccess = false;
        final AudioEngineType engineType = session.getEngineType();
        boolean bNativeEngine = engineType.isNative();
        if (!bNativeEngine) {
            if (null == m_javaAudioPlayer) {
                m_javaAudioPlayer = new AudioPlayerJava(this);
            }
            opSuccess = m_javaAudioPlayer.createPlayer(session, saveToFile);
            // From here, opSuccess holds true on failure. A successful Java player leaves it
            // false, so the native engine initialisation below still runs.
            opSuccess = !opSuccess; // invert for next "if" condition.
        }

        final AudioDeviceDescriptor device = session.device();
        // With a native engine, opSuccess is still false here, so initialisation always runs; its
        // result is inverted again, so true still means failure.
        if (!opSuccess) {
            final AudioDeviceDescriptor.DevParams params = device.getOutParams();
            opSuccess = !App.getManagers().getAppLogic().getJniManager().InitAudioEngine(true, engineType, params.getSystemId(),
                    device.getTypeOut().toInt(), session.getStream(),
                    params.sampleRate, params.bufferSizeInSamples,
                    session.getBufferedSamplesPreset());
        }
        // Routing is applied only after a successful initialisation. For a non-native engine no
        // routing object is set here, so setAudioRouting uses whatever object is already held, or
        // does nothing if there is none.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && !opSuccess) {
            if (bNativeEngine) {
                setRoutingObject(App.getManagers().getAppLogic().getJniManager().GetAudioRoutingObject(true));
            }
            setAudioRouting(device.getOutParams().getSysParams());
        }
        if (PRINT_LOG) {
            String exState = "Create player for " + session + ". Success: " + !opSuccess;
            Log.i(TAG, exState);
        }

        // On failure the Java player is released and onCreate is skipped, so the state stays
        // NOTEXIST.
        if (opSuccess) {
            if (!bNativeEngine) {
                m_javaAudioPlayer.destroyPlayer();
            }
            return false;
        }

        onCreate(session, saveToFile);

        return true;
    }

    @Override
    public void destroy() {
        // Does nothing when no engine exists. Stops first, and reads m_session before onDestroy
        // nulls it.
        if (isExists()) {
            stop();

            clearRoutingObject();

            final AudioEngineType engineType = m_session.getEngineType();
            if (!engineType.isNative()) {
                m_javaAudioPlayer.destroyPlayer();
            }

            final AudioDeviceDescriptor device = m_session.device();
            App.getManagers().getAppLogic().getJniManager().SwitchOffAudioEngine(true, engineType,
                    device.getOutParams().getSystemId(), device.getTypeOut().toInt());

            if (PRINT_LOG) {
                Log.i(TAG, "Player destroyed for " + m_session);
            }

            onDestroy();
        }
    }

    @Override
    public boolean start() {
        if (!isExists()) {
            throw new IllegalStateException("Player not created yet");
        }
        boolean startSuccess = true;
        if (!m_session.getEngineType().isNative()) {
            m_javaAudioPlayer.runPlayer();
        }

        // startSuccess starts as true, so the result is exactly the JNI call's result; runPlayer
        // does not affect it.
        startSuccess = App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(true, 1, AudioHelper.getTimeMs()) && startSuccess;

        // A mismatch between the requested and the routed device is only logged, and only in debug
        // builds.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && startSuccess && PRINT_LOG) {
            AudioDeviceInfo infoRouted = getRoutedDevice();
            AudioDeviceInfo infoPref = m_session.device().getOutParams().getSysParams();
            if (null != infoPref && null != infoRouted && infoRouted.getId() != infoPref.getId()) {
                Log.w(TAG, "Requested routing is differ. Dev " + devInfoStr(infoPref) + " actual " + devInfoStr(infoRouted));
            }
        }


        // On failure the state stays CREATED and the pending request is kept.
        onStart(startSuccess);
        if (PRINT_LOG) {
            Log.i(TAG, "Start player for " + m_session + ". Success: " + startSuccess);
        }
        return  startSuccess;
    }

    @Override
    public void stop() {
        // Does nothing unless the player is running; afterwards the state returns to CREATED, so
        // start can run again.
        if (isRunning()) {
            if (!m_session.getEngineType().isNative()) {
                m_javaAudioPlayer.stopPlayer();
            }
            App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(true, 2, 0);
            if (PRINT_LOG) {
                Log.i(TAG, "Player stopped for " + m_session);
            }
            onStop();
        }
    }

    @Override
    protected void setMuteState(boolean newState) {
        App.getManagers().getAppLogic().getJniManager().MuteAudioStream(true, newState);
    }

    @Override
    protected int getDefaultSamplerate() {
        // Used when no positive initial sample rate has been set.
        return 16000;
    }
}
