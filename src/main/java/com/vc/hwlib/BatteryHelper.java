/*
 * Keeps the most recent battery snapshot in one shared instance. update turns a Bundle of battery
 * extras into an immutable BatteryState and swaps it in atomically, and getState returns the
 * current snapshot, which is a fixed default until the first update. The manager lifecycle methods
 * do nothing, so update is the only way the state changes.
 */
package com.vc.hwlib;

import android.os.BatteryManager;
import android.os.Bundle;

import com.vc.interfaces.IBatteryHelper;

import java.util.concurrent.atomic.AtomicReference;

public class BatteryHelper implements IBatteryHelper {

	private final static String TAG = "BatteryHelper";
	private final static boolean PRINT_LOG = false;
	/**
	 * Readers and the updater share only this reference, and each BatteryState is immutable, so a
	 * reader sees one whole snapshot.
	 */
	private final AtomicReference<BatteryState> mState = new AtomicReference<BatteryState>(BatteryState.DEFAULT_STATE);

	public static BatteryHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	@Override
	public void configureManager() {
	}

	@Override
	public void update(Bundle state) {
		// A null bundle keeps the previous snapshot instead of resetting it.
		if (state == null)
			return;

		mState.set(new BatteryState(state));
	}

	@Override
	public BatteryState getState() {
		return mState.get();
	}

	public static final class BatteryState {
		private static final boolean DEFAULT_BATTERY_PRESENT = true;
		private static final int UNKNOWN = -1;
		private static final int DEFAULT_LEVEL = 100;
		private static final int DEFAULT_SCALE = 100;
		private static final String DEFAULT_TECHNOLOGY = "Li-ion";
		private static final int DEFAULT_TEMPERATURE = 300;
		private static final int DEFAULT_VOLTAGE = 5000;
		public static final BatteryState DEFAULT_STATE = new BatteryState();

		/**
		 * Missing integer keys become -1, a missing "present" key reads as false, and a missing
		 * "technology" key leaves the text null.
		 */
		public BatteryState(Bundle intent) {
			mHealth = intent.getInt("health", UNKNOWN);
			mIconSmall = intent.getInt("icon-small", UNKNOWN);
			mLevel = intent.getInt("level", UNKNOWN);
			mPlugged = intent.getInt("plugged", UNKNOWN);
			mPresent = intent.getBoolean("present");
			mScale = intent.getInt("scale", UNKNOWN);
			mStatus = intent.getInt("status", UNKNOWN);
			mTechnology = intent.getString("technology");
			mTemperature = intent.getInt("temperature", UNKNOWN);
			mVoltage = intent.getInt("voltage", UNKNOWN);
		}

		/**
		 * Default snapshot: full, plugged into USB, level 100 of 100, and 300 tenths of a degree.
		 */
		public BatteryState() {
			mHealth = BatteryManager.BATTERY_HEALTH_GOOD;
			mIconSmall = UNKNOWN;
			mLevel = DEFAULT_LEVEL;
			mPlugged = BatteryManager.BATTERY_PLUGGED_USB;
			mPresent = DEFAULT_BATTERY_PRESENT;
			mScale = DEFAULT_SCALE;
			mStatus = BatteryManager.BATTERY_STATUS_FULL;
			mTechnology = DEFAULT_TECHNOLOGY;
			mTemperature = DEFAULT_TEMPERATURE;
			mVoltage = DEFAULT_VOLTAGE;
		}

		private final int mHealth;
		private final int mIconSmall;
		private final int mLevel;
		private final int mPlugged;
		private final boolean mPresent;
		private final int mScale;
		private final int mStatus;
		private final String mTechnology;
		private final int mTemperature;
		private final int mVoltage;

		@Override
		public String toString() {
			return new StringBuilder().append("BatteryState [health=").append(mHealth).append(", iconSmall=").append(mIconSmall).append(", level=").append(mLevel)
					.append(", plugged=").append(mPlugged).append(", present=").append(mPresent).append(", scale=").append(mScale).append(", status=")
					.append(mStatus).append(", technology=").append(mTechnology).append(", temperature=").append(mTemperature).append(", voltage=")
					.append(mVoltage).append("]").toString();
		}

		/**
		 * A full battery also counts as charging.
		 */
		public boolean isCharging() {
			return mStatus == BatteryManager.BATTERY_STATUS_CHARGING || mStatus == BatteryManager.BATTERY_STATUS_FULL;
		}

		/**
		 * The value is stored in tenths of a degree and integer division truncates, so 300 gives
		 * 30, 255 gives 25 and -1 gives 0.
		 */
		public int getTemperature() {
			return mTemperature / 10;
		}

		/**
		 * Scales the level by the scale in float, then truncates, so level 2 of scale 3 gives
		 * 66.67, returned as 66.
		 */
		public int batteryPercentage() {
			return (int) (100f * mLevel / mScale);
		}

	}

	@Override
	public void startManager() {
	}

	@Override
	public void stopManager() {
	}

	/**
	 * The instance is created by class initialization on the first getInstance call.
	 */
	private static class SingletonHolder {
		public static final BatteryHelper HOLDER_INSTANCE = new BatteryHelper();
	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
	}

}
