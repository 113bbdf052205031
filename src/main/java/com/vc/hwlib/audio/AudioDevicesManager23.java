/*
 * Keeps the base manager's device list in step with the platform AudioManager. The constructor
 * registers a device callback whose listener holds the manager weakly. While the list is not
 * initialised, that listener calls initDevicesList; afterwards it turns added and removed
 * AudioDeviceInfo arrays into descriptor lists and passes them to the event listener through
 * applyDevListDifference. createDevicesList builds the initial list from all system devices, links
 * each device with its complementary input or output, and marks unusable devices as not ready.
 * Reads of m_devList and calls to the event listener happen under the manager's own lock, while
 * system queries and descriptor construction happen outside it.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioDevicesManager23 extends AudioDevicesManager {
    private static final String TAG = AudioDevicesManager.class.getSimpleName();

    /**
     * When true, createDevicesList marks devices that AudioDeviceConstants reports as not usable
     * in a phone as not ready.
     */
    private final boolean m_autoSwitchDevices;
    private AudioDeviceCallback m_devListChangeListener;

    private AudioManager mAudioManager;

    /**
     * Holds the manager through a WeakReference, so the callback registered with AudioManager does
     * not keep the manager reachable and finalize can still run to unregister it.
     */
    private static class AudioDevivesListListener extends AudioDeviceCallback {
        private final WeakReference<AudioDevicesManager23> m_owner;

        AudioDevivesListListener(AudioDevicesManager23 owner) {
            m_owner = new WeakReference<>(owner);
        }

        @Override
        public void onAudioDevicesAdded(android.media.AudioDeviceInfo[] addedDevices) {
            AudioDevicesManager23 owner = m_owner.get();
            if (owner == null) {
                return;
            }
            // Until the list is initialised, any change triggers a full initialisation instead of
            // an incremental update.
            if (!owner.m_devListInitialised) {
                owner.initDevicesList();
            } else {
                owner.addDevices(addedDevices);
            }
        }

        @Override
        public void onAudioDevicesRemoved(android.media.AudioDeviceInfo[] removedDevices) {
            AudioDevicesManager23 owner = m_owner.get();
            if (owner == null) {
                return;
            }
            if (!owner.m_devListInitialised) {
                owner.initDevicesList();
            } else {
                owner.removeDevices(removedDevices);
            }
        }
    }

    /**
     * Callbacks are delivered on the given handler's thread.
     */
    public AudioDevicesManager23(AudioManager audioManager, Handler handler, IDevicesListEventListener devListEventListener, boolean autoSwitchDevices) {
        super(devListEventListener);

        m_devListChangeListener = new AudioDevivesListListener(this);
        mAudioManager = audioManager;
        mAudioManager.registerAudioDeviceCallback(m_devListChangeListener, handler);

        m_autoSwitchDevices = autoSwitchDevices;


    }

    /**
     * Unregisters the callback only when the manager is garbage-collected; the weak reference in
     * the listener allows that to happen.
     */
    protected void finalize() {
        mAudioManager.unregisterAudioDeviceCallback(m_devListChangeListener);
    }

    /**
     * Two devices are equal when they are the same reference, or when both are non-null and have
     * the same id, type, source flag and sink flag; exactly one null makes them unequal.
     */
    private static boolean equalADInfo(AudioDeviceInfo a, AudioDeviceInfo b) {

        if (a == b) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        if (a.getId() != b.getId() || a.getType() != b.getType() || a.isSource() != b.isSource() || a.isSink() != b.isSink()) {
            return false;
        }

        return true;
    }

    /**
     * A system device that is both source and sink can match either an input descriptor or an
     * output descriptor; the first match in list order wins. Returns null when nothing matches.
     */
    private static AudioDeviceDescriptor getDevice(List<AudioDeviceDescriptor> list, AudioDeviceInfo dev) {
        final boolean source = dev.isSource();
        final boolean sink = dev.isSink();
        for(AudioDeviceDescriptor check : list) {
            if (source && check.isInput() && equalADInfo(dev, check.getInParams().getSysParams())) {
                return check;
            }
            if (sink && check.isOutput() && equalADInfo(dev, check.getOutParams().getSysParams())) {
                return check;
            }
        }
        return null;
    }

    /**
     * Looks for a listed device with the same direction and type as subject. Returns the first one
     * whose system info equals the subject's, or where either side has no system info. A null
     * subject, or a NONEXISTENT type for the chosen direction, gives null.
     */
    @Override
    public AudioDeviceDescriptor getSimilarDevice(int playRec, AudioDeviceDescriptor subject) {
        if (null != subject) {
            AudioDevicesList.SearchAll search = new AudioDevicesList.SearchAll();
            search.add(AudioDevicesList.SearchDirection(playRec));
            // 0 selects the input (recording) side
            if (0 != playRec) {
                AudioOutDevice type = subject.getTypeOut();
                if (AudioOutDevice.NONEXISTENT == type) {
                    return null;
                }
                search.add(new AudioDevicesList.SearchByType(type));
            } else {
                AudioInDeviceType type = subject.getTypeIn();
                if (AudioInDeviceType.NONEXISTENT == type) {
                    return null;
                }
                search.add(new AudioDevicesList.SearchByType(type));
            }

            List<AudioDeviceDescriptor> listDevs;
            // The lock covers only the lookup; the returned list is iterated outside it.
            synchronized (this) {
                listDevs = m_devList.lookupDevices(search);
            }
            AudioDeviceInfo info1, info2;
            for (AudioDeviceDescriptor dev : listDevs) {
                if (0 == playRec) {
                    info1 = subject.getInParams().getSysParams();
                    info2 = dev.getInParams().getSysParams();
                } else {
                    info1 = subject.getOutParams().getSysParams();
                    info2 = dev.getOutParams().getSysParams();
                }
                // Example: if subject has no system info, the first candidate of the same type is
                // returned.
                if (null == info1 || null == info2 || equalADInfo(info1, info2)) {
                    return dev;
                }
            }
        }
        return null;
    }

    private final boolean brokenDevice(AudioInDeviceType audioInDeviceType) {
        switch (audioInDeviceType) {

        }
        return false;
    }

    @Override
    protected AudioDevicesList createDevicesList() {
        AudioDevicesList list = new AudioDevicesList();
        AudioDeviceInfo[] sysList = mAudioManager.getDevices(AudioManager.GET_DEVICES_ALL);

        AudioDeviceDescriptor device;
        for(AudioDeviceInfo info : sysList) {
            device = new AudioDeviceDescriptor(info);
            // Devices that map to neither an output type nor an input type are logged and skipped.
            if (AudioOutDevice.NONEXISTENT == device.getTypeOut() && AudioInDeviceType.NONEXISTENT == device.getTypeIn()) {
                Log.i(TAG, "Unknown device type " + info.getType() + " dev " + info.toString());
                continue;
            }
            list.addDevice(device);
            // Linking runs right after the add, so each lookup sees only devices added earlier; a
            // pair is linked when its second member arrives.
            setupComplementary(list, device);

            // Exclude unusable devices
            boolean unusable = m_autoSwitchDevices && !AudioDeviceConstants.usableInPhone(device.isOutput()
                    ? device.getTypeOut().toInt() : device.getTypeIn().toInt());
            // For an output device its output type decides usability, otherwise its input type.
            // brokenDevice is consulted only when that check has not already marked the device
            // unusable.
            if (!unusable) {
                unusable = brokenDevice(device.getTypeIn());
            }
            if (unusable) {
                // An unusable device stays in the list but is flagged not ready.
                device.setReady(false);
            }
        }
        return list;
    }

    @Override
    protected void setupComplementary(AudioDevicesList list, AudioDeviceDescriptor device) {
        AudioDeviceDescriptor complementaryDevice = null;
        if (device.isOutput()) {
            AudioInDeviceType inputDevice = device.getTypeOut().getInputDevice();
            if (inputDevice != AudioInDeviceType.NONEXISTENT) {
                AudioDevicesList.SearchByType searchByType = new AudioDevicesList.SearchByType(inputDevice);
                complementaryDevice = list.lookupFirst(searchByType);
            }
        } else if (device.isInput()) {
            AudioOutDevice outputDevice = device.getTypeIn().getOutputDevice();
            if (outputDevice != AudioOutDevice.NONEXISTENT) {
                AudioDevicesList.SearchByType searchByType = new AudioDevicesList.SearchByType(outputDevice);
                complementaryDevice = list.lookupFirst(searchByType);
            }
        } else {
            throw new IllegalStateException("Unknown dev type " + device);
        }

        if (complementaryDevice != null) {
            complementaryDevice.setComplementary(device);
            device.setComplementary(complementaryDevice);
        }
    }

    /**
     * Takes a snapshot of the list under the lock, then builds descriptors outside it. System
     * devices that are already listed, or whose type is unknown, are skipped.
     */
    private void addDevices(AudioDeviceInfo[] sysDevices) {
        List<AudioDeviceDescriptor> addedDevices = new ArrayList<>();
        List<AudioDeviceDescriptor> listDevices;

        synchronized (this) {
            listDevices = m_devList.lookupDevices(new AudioDevicesList.SearchAll());
        }

        AudioDeviceDescriptor newDevice;
        for (AudioDeviceInfo info : sysDevices) {
            Log.i(TAG, "Add device (system): id:" + info.getId() + " type:"+info.getType() + " name: " + info.getProductName());
            if (null != listDevices && null != getDevice(listDevices, info)) {
                continue;
            }
            newDevice = new AudioDeviceDescriptor(info);
            if (AudioOutDevice.NONEXISTENT == newDevice.getTypeOut() && AudioInDeviceType.NONEXISTENT == newDevice.getTypeIn()) {
                continue;
            }
            if (brokenDevice(newDevice.getTypeIn())) {
                newDevice.setReady(false);
            }

            addedDevices.add(newDevice);
        }
        // The event listener is called only when at least one new device remains.
        if(!addedDevices.isEmpty())  {
            synchronized (this) {
                m_devListEventListener.applyDevListDifference(addedDevices, null);
            }
        }
    }

    /**
     * Maps each removed system device to its listed descriptor with getDevice; system devices that
     * are not listed are ignored. If the snapshot is null or empty, the method only logs.
     */
    private void removeDevices(AudioDeviceInfo[] sysDevices) {
        List<AudioDeviceDescriptor> listDevices;
        synchronized (this) {
            listDevices = m_devList.lookupDevices(new AudioDevicesList.SearchAll());
        }
        if (null != listDevices && !listDevices.isEmpty()) {

            List<AudioDeviceDescriptor> removedDevices = new ArrayList<>();
            AudioDeviceDescriptor remDev;
            for (AudioDeviceInfo info : sysDevices) {
                Log.i(TAG, "Remove device (system): id:" + info.getId() + " type:"+info.getType() + " name: " + info.getProductName());
                remDev = getDevice(listDevices, info);
                if (null != remDev) {
                    removedDevices.add(remDev);
                }
            }
            if(!removedDevices.isEmpty())  {
                synchronized (this) {
                    m_devListEventListener.applyDevListDifference(null, removedDevices);
                }
            }

        } else {
            Log.i(TAG, "List is empty in removeDevices()");
        }
    }

}
