/*
 * Input channel that initialises the native audio engine for the session's input device, and also
 * drives a Java-side recorder on start and stop when the engine type is not native. On Android N
 * or later, routing always takes its routing object from the JNI manager, whatever the engine
 * type. State changes flow through the base class's onCreate, onStart, onStop and onDestroy.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.os.Build;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.AudioEngineType;

public class AudioRecorder extends AudioChannel {

    private static final String     TAG = AudioRecorder.class.getSimpleName();
    private static final boolean    PRINT_LOG = App.getConfig().isDebug;



    /**
     * Created lazily in create for non-native engines and reused afterwards.
     */
    private AudioRecorderJava m_javaAudioRecorder;

    AudioRecorder() {
        m_javaAudioRecorder = null;
    }

    @Override
    public boolean create(AudioSession session, boolean saveToFile) {
        // A second create without destroy throws.
        if (isExists()) {
            throw new IllegalStateException("Nested start recorder");
        }

        final AudioEngineType engineType = session.getEngineType();
        if (!engineType.isNative() && null == m_javaAudioRecorder) {
            m_javaAudioRecorder = new AudioRecorderJava();
        }

        final AudioDeviceDescriptor device = session.device();
        final AudioDeviceDescriptor.DevParams params = device.getInParams();

        // opResult is true when initialisation fails.
        boolean opResult = !App.getManagers().getAppLogic().getJniManager().InitAudioEngine(false, engineType,
                params.getSystemId(), device.getTypeIn().toInt(),
                session.getStream(), params.sampleRate, params.bufferSizeInSamples,
                session.getBufferedSamplesPreset());

        // The routing object is fetched and the preferred input device is set only after a
        // successful initialisation.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && !opResult) {
            setRoutingObject(App.getManagers().getAppLogic().getJniManager().GetAudioRoutingObject(false));
            setAudioRouting(device.getInParams().getSysParams());
        }

        if (PRINT_LOG) {
            String exState = "Create recorder for " + session + ". Success: " + !opResult;
            Log.i(TAG, exState);
        }

        // On failure onCreate is skipped, so the state stays NOTEXIST; the Java recorder is kept
        // for reuse.
        if (opResult) {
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
            }

            final AudioDeviceDescriptor device = m_session.device();
            App.getManagers().getAppLogic().getJniManager().SwitchOffAudioEngine(false, engineType,
                    device.getInParams().getSystemId(), device.getTypeIn().toInt());

            if (PRINT_LOG) {
                Log.i(TAG, "Recorder destroyed for " + m_session);
            }

            onDestroy();
        }
    }

    @Override
    public boolean start() {
        // Requires exactly CREATED, so calling start while the recorder is already running throws.
        if (EngineStateEnum.CREATED != m_state) {
            throw new IllegalStateException("Recorder state " + m_state);
        }

        boolean bStartSuccess = true;

        if (!m_session.getEngineType().isNative()) {
            // Uses the file flag and the input sample rate recorded at create time.
            m_javaAudioRecorder.startRecord(m_saveToFile, m_session.device().getInParams().sampleRate);
        }

        // bStartSuccess starts as true, so the result is exactly the JNI call's result.
        bStartSuccess = App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(false, 1, AudioHelper.getTimeMs()) && bStartSuccess;

        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && bStartSuccess && PRINT_LOG) {
            AudioDeviceInfo infoRouted = getRoutedDevice();
            AudioDeviceInfo infoPref = m_session.device().getInParams().getSysParams();
            if (null != infoPref && null != infoRouted && infoRouted.getId() != infoPref.getId()) {
                Log.w(TAG, "Requested routing is differ. Dev " + infoPref + " actual "+infoRouted);
            }
        }

        // On failure the state stays CREATED and any pending request is kept.
        onStart(bStartSuccess);

        if (PRINT_LOG) {
            Log.i(TAG, "Start recorder for " + m_session + ". Success: " + bStartSuccess);
        }
        return bStartSuccess;
    }

    @Override
    public void stop() {
        // Does nothing unless the recorder is running; afterwards the state returns to CREATED.
        if (isRunning()) {
            if (!m_session.getEngineType().isNative()) {
                m_javaAudioRecorder.stopRecord();
            }
            App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(false, 2, 0);
            if (PRINT_LOG) {
                Log.i(TAG, "Recorder stopped for " + m_session);
            }
            onStop();
        }
    }

    @Override
    protected void setMuteState(boolean newState) {
        App.getManagers().getAppLogic().getJniManager().MuteAudioStream(false, newState);
    }

    @Override
    protected int getDefaultSamplerate() {
        // Used when no positive initial sample rate has been set.
        return AudioSettings.getSampleRateDefaultRecorder();
    }
}
