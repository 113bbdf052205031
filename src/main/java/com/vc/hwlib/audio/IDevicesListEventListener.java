/*
 * Callback that receives the audio devices added and removed in one change of the device list.
 */
package com.vc.hwlib.audio;

import java.util.List;

/**
 * Told which audio devices came and went; either list may be null.
 */
public interface IDevicesListEventListener {
    void applyDevListDifference(List<AudioDeviceDescriptor> added, List<AudioDeviceDescriptor> removed);
}
