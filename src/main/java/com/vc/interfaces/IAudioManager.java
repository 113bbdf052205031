/*
 * A tone is started with runAudioTask, which replaces any tone already playing, and is stopped
 * with releaseAudioTask. Call audio is opened and closed with startAudioSession and
 * stopAudioSession. Within that, the native side requests a player or recorder by an int index,
 * the recorder can be muted, and output is switched between devices. The engine type, the output
 * stream, headset presence and face proximity are also reported or set here.
 */
package com.vc.interfaces;

import com.vc.data.enums.AudioEngineType;
import com.vc.data.struct.AudioTask;
import com.vc.hwlib.audio.AudioDeviceDescriptor;

/**
 * Audio of the call: the player and recorder the native side asks for, the output device, and
 * the tones played around a call.
 */
public interface IAudioManager {

    /**
     * Plays a tone, replacing the one playing.
     */
    void runAudioTask(AudioTask task);

    /**
     * Stops the tone playing, if any.
     */
    void releaseAudioTask();

    int getRingerMode();

    void startAudioSession();

    void stopAudioSession();

    void requestPlayer(int infoIndex);

    void requestRecorder(int infoIndex);

    void muteRecorder(boolean mute);

    /**
     * Mute state of the player (true) or the recorder (false).
     */
    boolean getMuteState(boolean player);

    /**
     * Switches output to the device with this id; -1 switches to the next device.
     */
    void switchAudioOut(int deviceId);

    /**
     * The device in use for playing (1) or recording (0).
     */
    AudioDeviceDescriptor getCurrentDevice(int playRec);

    AudioEngineType getEngineType();

    int getOutputStream();

    boolean isAudioHeadSetPresents();

    void setFaceProximity(boolean face);
}
