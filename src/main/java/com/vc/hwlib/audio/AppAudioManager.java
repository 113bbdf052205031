/*
 * Ties the call's audio to the device's outputs and inputs. Start requests for the player and
 * recorder are remembered, and serve fulfils them once startAudioSession has built an AudioSession
 * for the chosen output. Switching or losing an output rebuilds the session and asks both channels
 * to restart. The output is picked lazily by PREFERRED_OUTPUTS, and the input follows it through
 * its complementary device. Tones use one MediaPlayer at a time, replayed through the app handler
 * until their repeat count is reached.
 */
package com.vc.hwlib.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.struct.AudioTask;
import com.vc.interfaces.IAudioManager;

import java.util.List;

/**
 * Audio of the call. The native engine asks for a player and a recorder; they are created and
 * started once the media session is up, on the output the user chose. Tones around a call are
 * played from raw resources.
 */
public class AppAudioManager implements IAudioManager, IDevicesListEventListener {

    private static final String TAG = AppAudioManager.class.getSimpleName();
    /**
     * These are the playRec values given to the device list; any value other than RECORD counts as
     * playback.
     */
    private static final int PLAY = 1;
    private static final int RECORD = 0;
    /**
     * Samples the engine keeps buffered: 40 ms at 48 kHz.
     */
    private static final int BUFFERED_SAMPLES = 1920;
    /**
     * Outputs in the order they are preferred when the call starts.
     */
    private static final AudioOutDevice[] PREFERRED_OUTPUTS = {
            AudioOutDevice.BLUETOOTH, AudioOutDevice.WIRED_HEADSET, AudioOutDevice.WIRED_HEADPHONES,
            AudioOutDevice.USB, AudioOutDevice.SPEAKER, AudioOutDevice.EARPIECE};

    private final Context mContext;
    private final AudioManager mAudioManager;
    private final AudioDevicesManager mDevices;
    private final AudioPlayer mPlayer = new AudioPlayer();
    private final AudioRecorder mRecorder = new AudioRecorder();
    private final AudioEngineType mEngineType;

    /**
     * Null outside a call; serve and useOutput act only while it is set.
     */
    private AudioSession mSession;
    /**
     * The chosen output, kept across calls; null until first asked for.
     */
    private AudioDeviceDescriptor mOutput;
    /**
     * While true, the speakerphone stays off even when the speaker is the output.
     */
    private boolean mFaceNear;

    private MediaPlayer mTone;
    private int mTonePlays;
    /**
     * Posted after a completed play to start the same tone again; it does nothing once the tone
     * has been released.
     */
    private final Runnable mReplayTone = () -> {
        if (mTone != null) {
            mTone.start();
        }
    };

    public AppAudioManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The list is filled right away, so getCurrentDevice has devices to pick from before any
        // change is reported.
        mDevices = new AudioDevicesManager23(mAudioManager, new Handler(Looper.getMainLooper()), this, true);
        mDevices.initDevicesList();
        // Fixed for the manager's lifetime: OPENSL when the system declares low-latency audio,
        // JAVA otherwise.
        mEngineType = AudioConfig.getInstance().getSystemLowLatency() ? AudioEngineType.OPENSL : AudioEngineType.JAVA;
    }

    //region Session

    @Override
    public synchronized void startAudioSession() {
        // A second start during a call is ignored.
        if (mSession != null) {
            return;
        }
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        AudioDeviceDescriptor output = getCurrentDevice(PLAY);
        mAudioManager.setSpeakerphoneOn(output.getTypeOut() == AudioOutDevice.SPEAKER && !mFaceNear);
        mSession = new AudioSession(mEngineType, output, getOutputStream(), BUFFERED_SAMPLES);
        // Serves requests the engine made before the call's audio was up.
        serve(mPlayer);
        serve(mRecorder);
    }

    @Override
    public synchronized void stopAudioSession() {
        mPlayer.destroy();
        mRecorder.destroy();
        mPlayer.clearRequests();
        mRecorder.clearRequests();
        // With no session, requestPlayer and requestRecorder only record the request until the
        // next startAudioSession.
        mSession = null;
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * The native engine asks for a player; it is made at once while the session is up, or when
     * it comes up.
     */
    @Override
    public synchronized void requestPlayer(int infoIndex) {
        mPlayer.requestStart();
        serve(mPlayer);
    }

    @Override
    public synchronized void requestRecorder(int infoIndex) {
        mRecorder.requestStart();
        serve(mRecorder);
    }

    /**
     * Creates the channel if it still awaits creation, then starts it if a start is pending, it
     * exists and it is not running. If create fails, it logs and attempts no start.
     */
    private void serve(AudioChannel channel) {
        if (mSession == null) {
            return;
        }
        if (channel.isCreatePending() && !channel.create(mSession, false)) {
            Log.e(TAG, "Can't create " + channel.getClass().getSimpleName() + " for " + mSession);
            return;
        }
        if (channel.isStartPending() && channel.isExists() && !channel.isRunning()) {
            channel.start();
        }
    }

    @Override
    public void muteRecorder(boolean mute) {
        mRecorder.updateMuteState(mute);
    }

    @Override
    public boolean getMuteState(boolean player) {
        return player ? mPlayer.isMuted() : mRecorder.isMuted();
    }

    //endregion

    //region Devices

    @Override
    public synchronized AudioDeviceDescriptor getCurrentDevice(int playRec) {
        // The first call picks the output, so a call started before any switch uses the most
        // preferred device.
        if (mOutput == null) {
            mOutput = preferredOutput();
        }
        if (playRec != RECORD) {
            return mOutput;
        }
        // The input follows the output's counterpart, such as a headset's microphone. Without one,
        // it falls back to the first usable input, or to a placeholder built-in microphone when
        // the system lists none.
        AudioDeviceDescriptor input = mOutput.getComplementary();
        if (input == null) {
            List<AudioDeviceDescriptor> inputs = mDevices.getDevices(RECORD);
            input = inputs.isEmpty() ? new AudioDeviceDescriptor(AudioOutDevice.NONEXISTENT, AudioInDeviceType.BUILTIN_MIC) : inputs.get(0);
        }
        return input;
    }

    private AudioDeviceDescriptor preferredOutput() {
        List<AudioDeviceDescriptor> outputs = mDevices.getDevices(PLAY);
        // Preference order wins over list order: with the list [SPEAKER, BLUETOOTH], the outer
        // loop reaches BLUETOOTH first and returns it.
        for (AudioOutDevice type : PREFERRED_OUTPUTS) {
            for (AudioDeviceDescriptor device : outputs) {
                if (device.getTypeOut() == type) {
                    return device;
                }
            }
        }
        // The system lists no output: the built-in speaker.
        return new AudioDeviceDescriptor(AudioOutDevice.SPEAKER, AudioInDeviceType.NONEXISTENT);
    }

    /**
     * Moves the call's sound to the output with this system id, or with -1 to the next output.
     */
    @Override
    public synchronized void switchAudioOut(int deviceId) {
        List<AudioDeviceDescriptor> outputs = mDevices.getDevices(PLAY);
        if (outputs.isEmpty()) {
            return;
        }
        AudioDeviceDescriptor current = getCurrentDevice(PLAY);
        AudioDeviceDescriptor next = null;
        if (deviceId == -1) {
            // With -1 the outputs are cycled: with three outputs and the current one at index 2,
            // (2 + 1) % 3 gives index 0. An output missing from the list gives index -1, so the
            // first output is chosen.
            int index = outputs.indexOf(current);
            next = outputs.get((index + 1) % outputs.size());
        } else {
            // The loop does not stop at a match, so with duplicate ids the last one wins; an
            // unknown id leaves next null and nothing changes.
            for (AudioDeviceDescriptor device : outputs) {
                if (device.getOutParams().getSystemId() == deviceId) {
                    next = device;
                }
            }
        }
        if (next != null && next != current) {
            useOutput(next);
        }
    }

    /**
     * mOutput changes even outside a call, so the next startAudioSession uses it. During a call,
     * the speakerphone and session follow the new output and both channels are asked to restart.
     */
    private void useOutput(AudioDeviceDescriptor output) {
        mOutput = output;
        if (mSession != null) {
            mAudioManager.setSpeakerphoneOn(output.getTypeOut() == AudioOutDevice.SPEAKER && !mFaceNear);
            mSession = new AudioSession(mEngineType, output, getOutputStream(), BUFFERED_SAMPLES);
            mPlayer.checkRestart();
            mRecorder.checkRestart();
        }
    }

    /**
     * Devices the system added or removed; the call leaves an output that is gone.
     */
    @Override
    public synchronized void applyDevListDifference(List<AudioDeviceDescriptor> added, List<AudioDeviceDescriptor> removed) {
        // The list is updated first, so preferredOutput below cannot pick the removed device
        // again.
        mDevices.applyDifference(added, removed);
        // AudioDeviceDescriptor does not override equals, so this matches only the very instance
        // in use as the output.
        if (removed != null && removed.contains(mOutput)) {
            useOutput(preferredOutput());
        }
    }

    @Override
    public boolean isAudioHeadSetPresents() {
        // Only wired headsets and wired headphones count.
        for (AudioDeviceDescriptor device : mDevices.getDevices(PLAY)) {
            AudioOutDevice type = device.getTypeOut();
            if (type == AudioOutDevice.WIRED_HEADSET || type == AudioOutDevice.WIRED_HEADPHONES) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the phone at the ear the speaker goes quiet and the earpiece plays.
     */
    @Override
    public synchronized void setFaceProximity(boolean face) {
        mFaceNear = face;
        // Acts only during a call on the speaker; startAudioSession and useOutput read mFaceNear
        // later when they set the speakerphone.
        if (mSession != null && getCurrentDevice(PLAY).getTypeOut() == AudioOutDevice.SPEAKER) {
            mAudioManager.setSpeakerphoneOn(!face);
        }
    }

    @Override
    public AudioEngineType getEngineType() {
        return mEngineType;
    }

    @Override
    public int getOutputStream() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    @Override
    public int getRingerMode() {
        return mAudioManager.getRingerMode();
    }

    //endregion

    //region Tones

    @Override
    public synchronized void runAudioTask(AudioTask task) {
        // Only one tone plays at a time: the previous tone and any pending replay are stopped
        // first, even when the new tone then fails to load.
        releaseAudioTask();
        // The resource is addressed by its id through an android.resource URI of this package, and
        // it plays on the legacy stream the task names.
        Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + task.resId);
        AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(task.streamType).build();
        MediaPlayer tone = MediaPlayer.create(mContext, uri, null, attributes, 0);
        if (tone == null) {
            Log.e(TAG, "Can't play tone " + task.resId);
            return;
        }
        mTone = tone;
        mTonePlays = 0;
        // A LOOP task loops inside the player; other counts are handled in onToneCompleted.
        tone.setLooping(task.repeatCount == AudioTask.LOOP);
        tone.setOnCompletionListener(player -> onToneCompleted(player, task));
        tone.start();
    }

    private synchronized void onToneCompleted(MediaPlayer player, AudioTask task) {
        // A completion from a tone that has since been replaced is ignored.
        if (player != mTone) {
            return;
        }
        // With repeatCount 3, plays 1 and 2 are followed by a replay; after play 3 the count 3 is
        // not below 3, so the tone is released. A count of 0 or 1 plays once.
        if (++mTonePlays < task.repeatCount) {
            // The replay goes through the handler, so releaseAudioTask can cancel it by removing
            // mReplayTone.
            App.getHandler().post(mReplayTone);
        } else {
            releaseAudioTask();
        }
    }

    @Override
    public synchronized void releaseAudioTask() {
        // Removes a replay that was posted but has not run yet, so a released tone is never
        // restarted.
        App.getHandler().removeCallbacks(mReplayTone);
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }
    }

    //endregion
}
