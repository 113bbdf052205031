/*
 * One eagerly built instance serves a fixed list of device models, matched by maker and model
 * name. Every caller gets the same list object, and that list cannot be changed at run time.
 */
package com.vc.hwlib.sensors;

import com.vc.model.DeviceModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Devices whose proximity sensor reports a face when there is none, so the screen lock is not
 * used on them.
 */
public class ProximitySensorBlacklist {

    private static final ProximitySensorBlacklist INSTANCE = new ProximitySensorBlacklist();

    /**
     * Wrapped in unmodifiableList, so add, remove and set on the returned list throw
     * UnsupportedOperationException.
     */
    private final List<DeviceModel> mBlackList = Collections.unmodifiableList(Arrays.asList(
            new DeviceModel("NVIDIA", "SHIELD Android TV"),
            new DeviceModel("Grandstream", "GVC3210")));

    public static ProximitySensorBlacklist getInstance() {
        return INSTANCE;
    }

    public List<DeviceModel> getBlackList() {
        return mBlackList;
    }
}
