/*
 * Classifies the running device once, by matching its manufacturer and model against a fixed set
 * of pairs, and keeps the result in a lazily created singleton. The constructor stores one enum
 * constant, Unknown when no pair matches, and then derives the external-camera flag from either a
 * theme-and-TV-mode check or membership of six of the constants. Both values are computed only at
 * construction, so after the first getInstance call they stay fixed for the life of the process,
 * and the public queries just read them.
 */
package com.vc.hwlib.video;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.DeviceModel;
import com.vc.utils.ConfigurationHelper;

public class DeviceList {

    private final ModelsEnum m_model;
    private final boolean isInTheExternalCameraDevicesList;

    /**
     * The JVM initializes ListHolder, and so runs the constructor, only once, on the first call
     * here; later calls return the same instance.
     */
    public static DeviceList getInstance() {
        return ListHolder.INSTANCE;
    }

    private DeviceList() {
        // Built from DeviceInfo, so every comparison below uses whatever manufacturer and model
        // strings it reports at construction time.
        DeviceModel usersDeviceModel = new DeviceModel(DeviceInfo.getDeviceManufacturer(), DeviceInfo.getDeviceModel());
        ModelsEnum model = ModelsEnum.Unknown;
        // The chain stops at the first pair that DeviceModel.equals accepts, so each device maps
        // to at most one constant.
        if (usersDeviceModel.equals(new DeviceModel("NVIDIA", "SHIELD Android TV"))) {
            model = ModelsEnum.NvidiaShield;
        } else if (usersDeviceModel.equals(new DeviceModel("VS", "M8S PRO L"))) {
            model = ModelsEnum.M8SPROL;
        } else if (usersDeviceModel.equals(new DeviceModel("T95Z Plus", "Android TV Box"))) {
            model = ModelsEnum.T95ZPlus;
        } else if (usersDeviceModel.equals(new DeviceModel("Netxeon", "MXIV Telos"))) {
            model = ModelsEnum.MXIVTelos;
        } else if (usersDeviceModel.equals(new DeviceModel("Grandstream", "GVC3210"))) {
            model = ModelsEnum.GrandstreamGVC3210;
        } else if (usersDeviceModel.equals(new DeviceModel("Amlogic", "X96mini"))) {
            model = ModelsEnum.AmlogicX96mini;
        } else if (usersDeviceModel.equals(new DeviceModel("Sony", "E5823"))) {
            model = ModelsEnum.Sony_E5823;
        } else if (usersDeviceModel.equals(new DeviceModel("HUAWEI", "BLN-L21"))) {
            model = ModelsEnum.Huawei_BLN_L21;
        } else if (usersDeviceModel.equals(new DeviceModel("Sony", "H8324"))) {
            model = ModelsEnum.Sony_H8324;
        }
        m_model = model;

        boolean inTheExternalCameraDevicesList = false;
        // When the default-theme preference and TV-mode check both hold, the flag is true whatever
        // the model; these settings are read only here, so later changes to them do not update the
        // flag.
        if (PreferencesManager.isDefaultAppTheme() && ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            inTheExternalCameraDevicesList = true;
        } else {
            // Only the six listed constants set the flag; the remaining models and Unknown leave
            // it false.
            switch (m_model) {
                case NvidiaShield:
                case M8SPROL:
                case T95ZPlus:
                case MXIVTelos:
                case GrandstreamGVC3210:
                case AmlogicX96mini:
                    inTheExternalCameraDevicesList = true;
                    break;
            }
        }
        isInTheExternalCameraDevicesList = inTheExternalCameraDevicesList;
    }

    public final boolean isInTheExternalCameraDevicesList() {
        return isInTheExternalCameraDevicesList;
    }

    public final boolean isHuaweiBLN_L21() {
        return m_model == ModelsEnum.Huawei_BLN_L21;
    }

    public final boolean isNvidiaShield() {
        return m_model == ModelsEnum.NvidiaShield;
    }

    public final boolean isSony_E5823() {
        return m_model == ModelsEnum.Sony_E5823;
    }
    public final boolean isSony_H8324() {
        return m_model == ModelsEnum.Sony_H8324;
    }

    private static class ListHolder {
        static final DeviceList INSTANCE = new DeviceList();
    }

    private enum ModelsEnum {
        NvidiaShield,
        M8SPROL,
        T95ZPlus,
        MXIVTelos,
        GrandstreamGVC3210,
        AmlogicX96mini,
        Sony_E5823,
        Huawei_BLN_L21,
        Sony_H8324,
        Unknown
    }
}
