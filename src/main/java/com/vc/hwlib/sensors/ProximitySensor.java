/*
 * Wraps the platform proximity sensor. registerListener looks up the default proximity sensor and,
 * when there is one, stores the callback and subscribes at normal delay; each reading becomes a
 * near-or-far boolean for that callback. On a device without the sensor nothing is registered, and
 * a ProximitySensorEvent(false) is posted on the default EventBus instead. unregisterListener
 * undoes both the subscription and the stored callback.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vc.app.App;
import com.vc.intent.ProximitySensorEvent;

import de.greenrobot.event.EventBus;

/**
 * The proximity sensor: tells whether something (a face) is near the screen. A device without
 * the sensor reports it as unusable.
 */
public class ProximitySensor implements SensorEventListener {

    public interface OnSensorTriggeredListener {
        void onSensorTriggered(boolean face);
    }

    private OnSensorTriggeredListener mListener;

    private SensorManager getSensorManager() {
        return (SensorManager) App.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener(OnSensorTriggeredListener listener) {
        SensorManager sensorManager = getSensorManager();
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor == null) {
            // The callback is not stored in this case, so any earlier one stays as it was and no
            // readings arrive.
            EventBus.getDefault().post(new ProximitySensorEvent(false));
            return;
        }
        mListener = listener;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterListener() {
        SensorManager sensorManager = getSensorManager();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // The callback is cleared after unsubscribing, so a reading already on its way finds null
        // and is dropped.
        mListener = null;
    }

    /**
     * Near is any distance below the sensor's range; many sensors only report 0 or their range.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once into a local so that a concurrent unregisterListener cannot null the field
        // between the check and the call.
        OnSensorTriggeredListener listener = mListener;
        if (listener != null) {
            // With a range of 5, a value of 0 reports a face and a value of 5 reports none.
            listener.onSensorTriggered(event.values[0] < event.sensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
