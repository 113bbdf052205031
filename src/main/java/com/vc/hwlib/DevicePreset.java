/*
 * Holds per-device hardware overrides as nullable fields, where null means the setting was never
 * given or was reset, and exposes them by DevicePropertyType key. Setters take flags as loose
 * text, integers with range checks for a few keys, and a list of codec names. Getters unbox a
 * stored value or fall back to a default the caller gives. The codec helpers map a numeric codec
 * id onto the matching H264 or VP8 key, so callers never pick those keys themselves.
 * getFullPresets runs every scalar field through isVariableDefined to build a text dump, one line
 * per setting plus codec headings.
 */
package com.vc.hwlib;

import com.vc.data.enums.DevicePropertyType;

import java.util.HashSet;
import java.util.Set;

public class DevicePreset {
	private final static String TAG = "DevicePreset";

	/**
	 * Inclusive bounds that setInteger checks for HWENCSTEPS, so 0 and 7 are accepted and 8
	 * throws.
	 */
	private final static int HWENCSTEPS_MIN = 0;
	private final static int HWENCSTEPS_MAX = 7;

	/**
	 * Inclusive bounds that setInteger checks for ECHO_OFFSET, so negative offsets down to -1500
	 * are allowed.
	 */
	private final static int ECHO_OFFSET_MIN = -1500;
	private final static int ECHO_OFFSET_MAX = 1500;

	/**
	 * Upper bound for CAMERA_API_OVERRIDE; setInteger pairs it with a lower bound of 1, so only 1
	 * and 2 pass.
	 */
	private final static int CAMERA_API_MAX = 2;

	/**
	 * Each setting is boxed so null can mean not set; getters then return the caller's default and
	 * isVariableDefined reports false.
	 */
	private Boolean ignoreProximity;
	private Boolean maxWindowGeometry;
	private Boolean forceAEC;
	private Boolean checkBadEcho;
	private Boolean externalCamera;
	private Integer hwencSteps;
	private Integer echoOffset;
	private Integer cameraApiOverride;
	private Integer h264Enc;
	private Integer h264Dec;
	private Integer h264Encformat;
	private Integer h264Decformat;
	private Boolean h264DecSurface;
	private Integer VP8Enc;
	private Integer VP8Dec;
	private Integer VP8Encformat;
	private Integer VP8Decformat;
	private Boolean VP8DecSurface;
	/**
	 * Lower-cased codec names filled by setStringList; null until set, and null again after
	 * clearProperty(IGNORE_LIST).
	 */
	private Set<String> ignoreList;

	/**
	 * Returns the raw boxed field for any key that has one, the ignore list included, so
	 * isVariableDefined can test it for null; a key with no field throws.
	 */
	private Object getPropertyByName(DevicePropertyType type) {
		switch (type) {
		case IGNORE_PROXIMITY:
			return ignoreProximity;
		case FORCE_AEC:
			return forceAEC;
		case MAX_WINDOW_GEOMETRY:
			return maxWindowGeometry;
		case CHECK_BAD_ECHO:
			return checkBadEcho;
		case EXTERNAL_CAMERA:
			return externalCamera;
		case HWENCSTEPS:
			return hwencSteps;
		case ECHO_OFFSET:
			return echoOffset;
		case CAMERA_API_OVERRIDE:
			return cameraApiOverride;
		case H264_ENC_FORMAT:
			return h264Encformat;
		case H264_DEC_FORMAT:
			return h264Decformat;
		case H264_DECSURFACE:
			return h264DecSurface;
		case H264_DEC:
			return h264Dec;
		case H264_ENC:
			return h264Enc;
		case VP8_ENC_FORMAT:
			return VP8Encformat;
		case VP8_DEC_FORMAT:
			return VP8Decformat;
		case VP8_DECSURFACE:
			return VP8DecSurface;
		case VP8_DEC:
			return VP8Dec;
		case VP8_ENC:
			return VP8Enc;
		case IGNORE_LIST:
			return ignoreList;
		default:
			throw new IllegalStateException("Not support property " + type.name());
		}
	}

	public boolean getBoolean(DevicePropertyType type) throws IllegalStateException {
		// Shorthand that treats an unset flag as false.
		return getBoolean(type, false);
	}

	public boolean getBoolean(DevicePropertyType type, boolean defaultValue) throws IllegalStateException {
		Boolean value;
		// Only flag keys are accepted here; asking for an integer key such as HWENCSTEPS throws
		// rather than converting.
		switch (type) {
		case IGNORE_PROXIMITY:
			value = ignoreProximity;
			break;
		case FORCE_AEC:
			value = forceAEC;
			break;
		case MAX_WINDOW_GEOMETRY:
			value = maxWindowGeometry;
			break;
		case CHECK_BAD_ECHO:
			value = checkBadEcho;
			break;
		case EXTERNAL_CAMERA:
			value = externalCamera;
			break;
		case H264_DECSURFACE:
			value = h264DecSurface;
			break;
		case VP8_DECSURFACE:
			value = VP8DecSurface;
			break;
		default:
			throw new IllegalStateException("Not support property " + type.name());
		}
		// An unset field yields defaultValue, so getBoolean(FORCE_AEC, true) returns true until a
		// value is stored.
		return (value != null ? value.booleanValue() : defaultValue);
	}

	public int getInteger(DevicePropertyType type) throws IllegalStateException {
		// Unset integers read as 0 through this overload.
		return getInteger(type, 0);
	}

	public int getInteger(DevicePropertyType type, int defaultValue) throws IllegalStateException {
		Integer value;
		switch (type) {
		case HWENCSTEPS:
			value = hwencSteps;
			break;
		case ECHO_OFFSET:
			value = echoOffset;
			break;
		case CAMERA_API_OVERRIDE:
			value = cameraApiOverride;
			break;
		case H264_ENC_FORMAT:
			value = h264Encformat;
			break;
		case H264_DEC_FORMAT:
			value = h264Decformat;
			break;
		case H264_DEC:
			value = h264Dec;
			break;
		case H264_ENC:
			value = h264Enc;
			break;
		case VP8_ENC_FORMAT:
			value = VP8Encformat;
			break;
		case VP8_DEC_FORMAT:
			value = VP8Decformat;
			break;
		case VP8_DEC:
			value = VP8Dec;
			break;
		case VP8_ENC:
			value = VP8Enc;
			break;

		default:
			throw new IllegalStateException("Wrong property " + type.name());
		}
		// Unboxing happens only when a value is stored; otherwise the default comes back
		// unchanged, e.g. getInteger(ECHO_OFFSET, 10) gives 10 before any setInteger call.
		return (value != null ? value.intValue() : defaultValue);
	}

	public String getString(DevicePropertyType type) throws IllegalStateException {
		// No key has a string value, so every call reaches the throw below.
		switch (type) {
		default:
			break;
		}
		throw new IllegalStateException("Wrong property " + type.name());
	}

	/**
	 * Hardware codec settings by codec id: 875980918 is H264, 809006704 is VP8.
	 */
	public final int getColourFormat(int vcodec, boolean is_encode, int defaultValue) {
		// Codec ids other than the two handled fall through to defaultValue without reading any
		// field.
		switch (vcodec) {
		case 875980918:
			return getInteger(is_encode ? DevicePropertyType.H264_ENC_FORMAT : DevicePropertyType.H264_DEC_FORMAT, defaultValue);
		case 809006704:
			return getInteger(is_encode ? DevicePropertyType.VP8_ENC_FORMAT : DevicePropertyType.VP8_DEC_FORMAT, defaultValue);
		default:
			return defaultValue;
		}
	}

	/**
	 * Picks the decode-to-surface flag for the codec id; unknown ids and unset flags both yield
	 * false.
	 */
	public final boolean getDecodeToSurface(int vcodec) {
		switch (vcodec) {
		case 875980918:
			return getBoolean(DevicePropertyType.H264_DECSURFACE, false);
		case 809006704:
			return getBoolean(DevicePropertyType.VP8_DECSURFACE, false);
		default:
			return false;
		}
	}

	/**
	 * Returns the stored enc or dec setting for the codec id, with is_encode choosing between
	 * them, and 2 when the codec is unknown or the field is unset.
	 */
	public final int getVCodecState(int vcodec, boolean is_encode) {
		switch (vcodec) {
		case 875980918:
			return getInteger((is_encode ? DevicePropertyType.H264_ENC : DevicePropertyType.H264_DEC), 2);
		case 809006704:
			return getInteger((is_encode ? DevicePropertyType.VP8_ENC : DevicePropertyType.VP8_DEC), 2);
		default:
			return 2;
		}
	}

	/**
	 * True when a value is stored; keys with no field throw through getPropertyByName instead of
	 * returning false.
	 */
	public boolean isVariableDefined(DevicePropertyType type) {
		return getPropertyByName(type) != null;
	}

	/**
	 * Case-insensitive lookup against the lower-cased entries stored by setStringList; false when no
	 * list was ever set or it was cleared.
	 */
	public final boolean isVideoCodecIgnored(String name) {
		return (ignoreList != null && name != null && ignoreList.contains(name.toLowerCase()));
	}

	/**
	 * Resets one key to unset so later getters fall back to their defaults; unlike setBoolean, an
	 * unknown key throws to the caller here.
	 */
	public void clearProperty(DevicePropertyType type) {
		switch (type) {
		case IGNORE_PROXIMITY:
			ignoreProximity = null;
			break;
		case FORCE_AEC:
			forceAEC = null;
			break;
		case MAX_WINDOW_GEOMETRY:
			maxWindowGeometry = null;
			break;
		case CHECK_BAD_ECHO:
			checkBadEcho = null;
			break;
		case EXTERNAL_CAMERA:
			externalCamera = null;
			break;
		case HWENCSTEPS:
			hwencSteps = null;
			break;
		case ECHO_OFFSET:
			echoOffset = null;
			break;
		case CAMERA_API_OVERRIDE:
			cameraApiOverride = null;
			break;
		case H264_ENC_FORMAT:
			h264Encformat = null;
			break;
		case H264_DEC_FORMAT:
			h264Decformat = null;
			break;
		case H264_DECSURFACE:
			h264DecSurface = null;
			break;
		case H264_DEC:
			h264Dec = null;
			break;
		case H264_ENC:
			h264Enc = null;
			break;
		case VP8_ENC_FORMAT:
			VP8Encformat = null;
			break;
		case VP8_DEC_FORMAT:
			VP8Decformat = null;
			break;
		case VP8_DECSURFACE:
			VP8DecSurface = null;
			break;
		case VP8_DEC:
			VP8Dec = null;
			break;
		case VP8_ENC:
			VP8Enc = null;
			break;
		case IGNORE_LIST:
			ignoreList = null;
			break;
		default:
			throw new IllegalStateException("Unknown property " + type.name());
		}
	}

	/**
	 * Parses a textual flag for one of the boolean keys. A value containing "default" clears the
	 * field; any other text goes to convertStringToBoolean. Any exception, including one for an
	 * unknown key, unrecognised text or a null value, is caught below, so the call returns quietly
	 * and the field keeps its previous value.
	 */
	public void setBoolean(DevicePropertyType type, String value) {
		try {
			switch (type) {
			case IGNORE_PROXIMITY:
				// Checked before conversion so that text like "default" resets the field instead
				// of failing to parse.
				if (isDefault(value)) {
					ignoreProximity = null;
					break;
				}
				ignoreProximity = convertStringToBoolean(value);
				break;
			case FORCE_AEC:
				if (isDefault(value)) {
					forceAEC = null;
					break;
				}
				forceAEC = convertStringToBoolean(value);
				break;
			case MAX_WINDOW_GEOMETRY:
				if (isDefault(value)) {
					maxWindowGeometry = null;
					break;
				}
				maxWindowGeometry = convertStringToBoolean(value);
				break;
			case CHECK_BAD_ECHO:
				if (isDefault(value)) {
					checkBadEcho = null;
					break;
				}
				checkBadEcho = convertStringToBoolean(value);
				break;
			case EXTERNAL_CAMERA:
				if (isDefault(value)) {
					externalCamera = null;
					break;
				}
				externalCamera = convertStringToBoolean(value);
				break;
			case H264_DECSURFACE:
				if (isDefault(value)) {
					h264DecSurface = null;
					break;
				}
				h264DecSurface = convertStringToBoolean(value);
				break;
			case VP8_DECSURFACE:
				if (isDefault(value)) {
					VP8DecSurface = null;
					break;
				}
				VP8DecSurface = convertStringToBoolean(value);
				break;
			default:
				throw new IllegalStateException("Not support property " + type.name());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Substring test, so any text containing "default", such as "use default", counts.
	 */
	private static boolean isDefault(String value) {
		return value.contains("default");
	}

	private static Boolean convertStringToBoolean(String value) {
		// Substring tests run in this order, so "true" or "on" anywhere wins first. For example,
		// "on" gives true and "off" gives false, because "off" contains neither "true" nor "on".
		if (value.contains("true") || value.contains("on")) {
			return true;
		}
		if (value.contains("false") || value.contains("off")) {
			return false;
		}
		// Text matching neither group throws; setBoolean catches it, so the field is left as it
		// was.
		throw new IllegalStateException("Can't convert " + value + " to boolean value");
	}

	/**
	 * Stores an integer for the numeric keys. Only three keys are range-checked; the codec keys
	 * accept any int.
	 */
	public void setInteger(DevicePropertyType type, int value) throws IllegalStateException {
		switch (type) {
		case HWENCSTEPS:
			// A rejected value throws before assignment, so the previous value stays in place.
			if (value < HWENCSTEPS_MIN || value > HWENCSTEPS_MAX) {
				throw new IllegalStateException("Wrong value - " + value + " for property " + type.name());
			}
			hwencSteps = value;
			break;
		case ECHO_OFFSET:
			if (value < ECHO_OFFSET_MIN || value > ECHO_OFFSET_MAX) {
				throw new IllegalStateException("Wrong value - " + value + " for property " + type.name());
			}
			echoOffset = value;
			break;
		case CAMERA_API_OVERRIDE:
			// The lower bound is the literal 1 rather than a named constant, so 0 is rejected.
			if (value < 1 || value > CAMERA_API_MAX) {
				throw new IllegalStateException("Wrong value - " + value + " for property " + type.name());
			}
			cameraApiOverride = value;
			break;
		case H264_ENC_FORMAT:
			h264Encformat = value;
			break;
		case H264_DEC_FORMAT:
			h264Decformat = value;
			break;
		case H264_DEC:
			h264Dec = value;
			break;
		case H264_ENC:
			h264Enc = value;
			break;
		case VP8_ENC_FORMAT:
			VP8Encformat = value;
			break;
		case VP8_DEC_FORMAT:
			VP8Decformat = value;
			break;
		case VP8_DEC:
			VP8Dec = value;
			break;
		case VP8_ENC:
			VP8Enc = value;
			break;
		default:
			throw new IllegalStateException("Not support property " + type.name());
		}
	}

	public void setString(DevicePropertyType type, String value) throws IllegalStateException {
		// No key has a string setter, so every call throws.
		switch (type) {
		default:
			throw new IllegalStateException("Not support property " + type.name());
		}
	}

	/**
	 * Replaces any previous list rather than merging into it. Names are stored lower-cased, and
	 * isVideoCodecIgnored lower-cases the name it looks up. A null array or null element
	 * throws a NullPointerException after the old list has been dropped.
	 */
	public void setStringList(DevicePropertyType type, String[] values) throws IllegalStateException {
		switch (type) {
		case IGNORE_LIST:
			ignoreList = new HashSet<String>();
			for (String value : values) {
				ignoreList.add(value.toLowerCase());
			}
			break;
		default:
			throw new IllegalStateException("Unknown list property " + type.name());
		}
	}

	/**
	 * Builds a newline-separated dump of every scalar setting, printing "not defined" for unset
	 * ones; the ignore list is not included.
	 */
	public String getFullPresets() {
		StringBuilder builder = new StringBuilder();
		builder.append("ignoreProximity = ");
		// The isVariableDefined guard keeps this explicit toString from running on null; the other
		// lines pass the boxed value to append(Object) instead.
		builder.append(isVariableDefined(DevicePropertyType.IGNORE_PROXIMITY) ? ignoreProximity.toString() : "not defined");
		builder.append("\n");
		builder.append("maxWindowGeometry = ");
		builder.append(isVariableDefined(DevicePropertyType.MAX_WINDOW_GEOMETRY) ? maxWindowGeometry : "not defined");
		builder.append("\n");
		builder.append("forceAEC = ");
		builder.append(isVariableDefined(DevicePropertyType.FORCE_AEC) ? forceAEC : "not defined");
		builder.append("\n");
		builder.append("checkBadEcho = ");
		builder.append(isVariableDefined(DevicePropertyType.CHECK_BAD_ECHO) ? checkBadEcho : "not defined");
		builder.append("\n");
		builder.append("externalCamera = ");
		builder.append(isVariableDefined(DevicePropertyType.EXTERNAL_CAMERA) ? externalCamera : "not defined");
		builder.append("\n");
		builder.append("hwencSteps = ");
		builder.append(isVariableDefined(DevicePropertyType.HWENCSTEPS) ? hwencSteps : "not defined");
		builder.append("\n");
		builder.append("echoOffset = ");
		builder.append(isVariableDefined(DevicePropertyType.ECHO_OFFSET) ? echoOffset : "not defined");
		builder.append("\n");
		builder.append("cameraApiOverride = ");
		builder.append(isVariableDefined(DevicePropertyType.CAMERA_API_OVERRIDE) ? cameraApiOverride : "not defined");
		builder.append("\n");
		// The per-codec lines below carry no codec prefix, so only the H264 or VP8 heading line
		// before them tells the two blocks apart.
		builder.append("videoCodecs ");
		builder.append("\n");
		builder.append("H264");
		builder.append("\n");
		builder.append("enc = ");
		builder.append(isVariableDefined(DevicePropertyType.H264_ENC) ? h264Enc : "not defined");
		builder.append("\n");
		builder.append("dec = ");
		builder.append(isVariableDefined(DevicePropertyType.H264_DEC) ? h264Dec : "not defined");
		builder.append("\n");
		builder.append("enc_format = ");
		builder.append(isVariableDefined(DevicePropertyType.H264_ENC_FORMAT) ? h264Encformat : "not defined");
		builder.append("\n");
		builder.append("dec_format = ");
		builder.append(isVariableDefined(DevicePropertyType.H264_DEC_FORMAT) ? h264Decformat : "not defined");
		builder.append("\n");
		builder.append("decsurface = ");
		builder.append(isVariableDefined(DevicePropertyType.H264_DECSURFACE) ? h264DecSurface : "not defined");
		builder.append("\n");
		builder.append("VP8");
		builder.append("\n");
		builder.append("enc = ");
		builder.append(isVariableDefined(DevicePropertyType.VP8_ENC) ? VP8Enc : "not defined");
		builder.append("\n");
		builder.append("dec = ");
		builder.append(isVariableDefined(DevicePropertyType.VP8_DEC) ? VP8Dec : "not defined");
		builder.append("\n");
		builder.append("enc_format = ");
		builder.append(isVariableDefined(DevicePropertyType.VP8_ENC_FORMAT) ? VP8Encformat : "not defined");
		builder.append("\n");
		builder.append("dec_format = ");
		builder.append(isVariableDefined(DevicePropertyType.VP8_DEC_FORMAT) ? VP8Decformat : "not defined");
		builder.append("\n");
		builder.append("decsurface = ");
		builder.append(isVariableDefined(DevicePropertyType.VP8_DECSURFACE) ? VP8DecSurface : "not defined");
		builder.append("\n");
		// The result ends with a trailing newline after the last VP8 line.
		return builder.toString();
	}
}
