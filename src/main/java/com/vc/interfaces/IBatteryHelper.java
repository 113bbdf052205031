/*
 * Follows the configure, start and stop lifecycle used across this layer. Meanwhile update feeds
 * fresh broadcast extras, which getState then reports.
 */
package com.vc.interfaces;

import android.os.Bundle;

import com.vc.hwlib.BatteryHelper;

/**
 * Battery state, updated from the extras of battery broadcasts.
 */
public interface IBatteryHelper {

    void configureManager();

    void update(Bundle state);

    BatteryHelper.BatteryState getState();

    void startManager();

    void stopManager();
}
