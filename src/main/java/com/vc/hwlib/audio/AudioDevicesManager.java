/*
 * Base for keeping the device list in step with the system. Subclasses build the initial list and
 * link each device to its counterpart. This class applies added and removed devices and answers
 * queries for usable inputs or outputs, with all list access synchronized on the manager.
 */
package com.vc.hwlib.audio;

import java.util.List;

/**
 * Keeps the list of audio devices current as devices come and go.
 */
public abstract class AudioDevicesManager {

    protected AudioDevicesList m_devList = new AudioDevicesList();
    protected boolean m_devListInitialised = false;
    protected final IDevicesListEventListener m_devListEventListener;

    protected AudioDevicesManager(IDevicesListEventListener devListEventListener) {
        m_devListEventListener = devListEventListener;
    }

    /**
     * Builds the list from the devices the system has now.
     */
    public synchronized void initDevicesList() {
        // Replaces any previous list wholesale.
        m_devList = createDevicesList();
        m_devListInitialised = true;
    }

    /**
     * Adds and removes devices the listener has accepted.
     */
    public synchronized void applyDifference(List<AudioDeviceDescriptor> added, List<AudioDeviceDescriptor> removed) {
        // Removals run before additions, so a device that is both removed and added ends up
        // listed, with its complementary link set again.
        if (removed != null) {
            for (AudioDeviceDescriptor device : removed) {
                m_devList.removeDevice(device);
            }
        }
        if (added != null) {
            for (AudioDeviceDescriptor device : added) {
                m_devList.addDevice(device);
                setupComplementary(m_devList, device);
            }
        }
    }

    /**
     * The usable inputs (playRec 0) or outputs.
     */
    public synchronized List<AudioDeviceDescriptor> getDevices(int playRec) {
        // Returns only devices in the requested direction that are marked ready, in list order, as
        // a new list.
        return m_devList.lookupDevices(new AudioDevicesList.SearchAll()
                .add(AudioDevicesList.SearchDirection(playRec))
                .add(AudioDeviceDescriptor::isReady));
    }

    /**
     * The device of the list that stands for subject on the side playRec names, or null.
     */
    public abstract AudioDeviceDescriptor getSimilarDevice(int playRec, AudioDeviceDescriptor subject);

    protected abstract AudioDevicesList createDevicesList();

    protected abstract void setupComplementary(AudioDevicesList list, AudioDeviceDescriptor device);
}
