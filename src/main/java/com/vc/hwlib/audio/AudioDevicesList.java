/*
 * Holds the known audio devices in insertion order and filters them with Search criteria, which
 * SearchAll combines. Lookups return new lists, so callers can change a result without touching
 * the held devices.
 */
package com.vc.hwlib.audio;

import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio devices of the device, looked up by criteria.
 */
public class AudioDevicesList {

    /**
     * A criterion a device matches or not.
     */
    public interface Search {
        boolean matches(AudioDeviceDescriptor device);
    }

    /**
     * Matches devices that meet all its criteria; without criteria, every device.
     */
    public static class SearchAll implements Search {
        /**
         * Criteria are checked in the order added, and the first one that fails ends the check.
         */
        private final List<Search> criteria = new ArrayList<>();

        public SearchAll add(Search search) {
            criteria.add(search);
            return this;
        }

        @Override
        public boolean matches(AudioDeviceDescriptor device) {
            for (Search search : criteria) {
                if (!search.matches(device)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Matches outputs or inputs of one type.
     */
    public static class SearchByType implements Search {
        /**
         * Exactly one of typeOut and typeIn is set, and the constructor used decides which side is
         * compared.
         */
        private final AudioOutDevice typeOut;
        private final AudioInDeviceType typeIn;

        public SearchByType(AudioOutDevice type) {
            typeOut = type;
            typeIn = null;
        }

        public SearchByType(AudioInDeviceType type) {
            typeOut = null;
            typeIn = type;
        }

        @Override
        public boolean matches(AudioDeviceDescriptor device) {
            return typeOut != null ? device.getTypeOut() == typeOut : device.getTypeIn() == typeIn;
        }
    }

    /**
     * Matches inputs for playRec 0 (recording), outputs otherwise.
     */
    public static Search SearchDirection(final int playRec) {
        // Any playRec other than 0 selects outputs; a device with both directions matches either
        // way.
        return device -> playRec == 0 ? device.isInput() : device.isOutput();
    }

    private final List<AudioDeviceDescriptor> devices = new ArrayList<>();

    public void addDevice(AudioDeviceDescriptor device) {
        // Duplicates are not checked, so a device added twice is listed twice.
        devices.add(device);
    }

    public void removeDevice(AudioDeviceDescriptor device) {
        // Removes by equals, which for descriptors means the same instance. Only the first
        // occurrence goes, and a device not in the list is ignored.
        devices.remove(device);
    }

    public List<AudioDeviceDescriptor> lookupDevices(Search search) {
        List<AudioDeviceDescriptor> result = new ArrayList<>();
        for (AudioDeviceDescriptor device : devices) {
            if (search.matches(device)) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Returns the first match in insertion order, or null when nothing matches.
     */
    public AudioDeviceDescriptor lookupFirst(Search search) {
        for (AudioDeviceDescriptor device : devices) {
            if (search.matches(device)) {
                return device;
            }
        }
        return null;
    }
}
