/*
 * Builds a DevicePreset for the running device from the bundled devices.json asset. The JSON is a
 * tree keyed by manufacturer, board and model, matched case-insensitively in that order.
 * parseLevel walks down one key per level and falls back to a "*" chain, or to the parent's "*"
 * chain, when a key is missing; it follows "parents" references to other nodes before handling a
 * node's own match. setPreset and setPresetByName turn leaf keys, including those in the per-codec
 * h264 and vp8 sub-objects, into typed properties. All state lives in static fields that each
 * fillPresetData call resets, so calls must not overlap.
 */
package com.vc.model;

import android.content.Context;
import android.os.Build;

import com.vc.app.App;
import com.vc.data.enums.DevicePropertyType;
import com.vc.hwlib.DevicePreset;
import com.vc.utils.txt.FormatHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDeviceDataParser {
    
    private static final String TAG = App.class.getSimpleName();
    
    /**
     * Key of a note node. Its text is collected into parseJobInfo and is never applied as a
     * setting.
     */
    private final static String JSON_OBJECT_COMMENT = "__comment";

    private final static String PARENTS_JSON_OBJECT = "parents";
    private final static String DEFAULT_PRESENT_JSON_OBJECT = "default-preset"; 
    /**
     * "*" names the wildcard child used when no child matches the device. Nested "*" children are
     * followed down to the deepest one.
     */
    private final static String DEFAULT_PRESENT_JSON_OBJECT_ASTERISK = "*"; 
    
    private final static String H264_VIDEOCODEC_JSON_OBJECT = "h264";
    private final static String VP8_VIDEOCODEC_JSON_OBJECT = "vp8";  
    
    private final static String PRESET_IGNORE_PROXIMITY_ = "ignore-proxmity";
    private final static String PRESET_FORCE_AEC_JSON = "force-aec";
    private final static String PRESET_ECHO_OFFSET = "echo-offset";
    private final static String PRESET_CAMERA_API_OVERRIDE_JSON =  "cameraApiOverride";
    private final static String PRESET_HWENCSTEPS = "hwencsteps";
    private final static String PRESET_MAX_WINDOW_GEOMETRY_JSON = "max-window-geometry";
    private final static String PRESET_EXTERNAL_CAMERA_JSON = "external-camera";
    private final static String PRESET_ENC = "enc"; 
    private final static String PRESET_ENC_FORMAT =  "encformat"; 
    private final static String PRESET_DEC =  "dec"; 
    private final static String PRESET_DEC_FORMAT = "decformat";
    private final static String PRESET_DECSURFACE = "decsurface";
    private final static String PRESET_CHECK_BAD_ECHO_JSON = "check-bad-echo";
    
    /**
     * The codec states accepted by parseCodecState, compared ignoring case.
     */
    private final static String VCODEC_STATE_DEFAULT = "default";
    private final static String VCODEC_STATE_BLACK = "black";
    private final static String VCODEC_STATE_WHITE = "white";
    
    private final static String IGNORELIST_JSON_ARRAY = "ignorelist";
    
    /**
     * Root of the parsed tree. getParentProperty resolves absolute parent paths from it, so it
     * must be set before parseLevel runs.
     */
    private static JSONObject mainJsonObj = null;
    /**
     * Collects comment texts and parent notes from the last parse. It is cleared at the start of
     * each fillPresetData call.
     */
    private static String parseJobInfo = ""; 
    private static String manufacturer = ""; //Manufacturer of the product.
    private static String hwPlatform = ""; //The name of the underlying board, like "goldfish".
    private static String model= ""; //The end-user-visible name for the end product.
    /**
     * Search path for parseLevel: manufacturer, then board, then model, in that order.
     */
    private static String[] deviceInfo;
    
    private final static String UNKNOWN_PRESET = "unknown preset ";
    
    /**
     * Reads the whole asset into memory, resets the shared state and fills deviceInfo from
     * android.os.Build. It then walks the tree from the root with no parent. Parse errors are only
     * printed, and the preset is returned with whatever was set before the error, possibly
     * nothing.
     */
    public static DevicePreset fillPresetData(Context context) {
        InputStream in = null;
        
        try {
            in = context.getAssets().open("devices.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (mainJsonObj != null) {
            mainJsonObj = null;
        }
        
        if (!parseJobInfo.isEmpty()) {
            parseJobInfo = "";
        }
        
        manufacturer = android.os.Build.MANUFACTURER;
        model = android.os.Build.MODEL;
        hwPlatform = android.os.Build.BOARD;
        deviceInfo = new String [] {manufacturer, hwPlatform, model};
        // Copies the asset in 1024-byte chunks until read returns -1. os.toString decodes the
        // bytes with the platform default charset.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }  
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        String jsonDataInString = os.toString();
        final DevicePreset currentPreset = new DevicePreset(); 
        
        try {
            mainJsonObj = new JSONObject(jsonDataInString);
            parseLevel(currentPreset, null, mainJsonObj, deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        
        return currentPreset;
    }
    
    /**
     * Each call consumes deviceId[0] and recurses with the remaining ids. Example: for
     * {"maker","board","model1"} the root's child "maker" (in any case) is entered, then its child
     * "board". If "board" is missing there, the "*" chain under "maker" is applied instead and the
     * model is never examined.
     */
    private static void parseLevel(DevicePreset currentPreset, JSONObject parentJsonObj, JSONObject jsonObj, String[] deviceId) {
        final boolean jobInfoExist = jsonObj.has(JSON_OBJECT_COMMENT);
        final boolean parentsExists = jsonObj.has(PARENTS_JSON_OBJECT);
        final boolean hasAsterilk = jsonObj.has(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
        final boolean hasDefaultPreset = jsonObj.has(DEFAULT_PRESENT_JSON_OBJECT);
        
        JSONObject jsonObjLeveldown = null;
        boolean hasPreset = false; // Preset found for specified device property.
        int arrayLength = deviceId.length;
        
        if (jobInfoExist) {
            try {
                // The comment node is expected to be an object holding its own "__comment" entry.
                // Any other shape throws, and the exception is only printed.
                final Object str = jsonObj.getJSONObject(JSON_OBJECT_COMMENT).get(JSON_OBJECT_COMMENT);
                parseJobInfo += str + "\n";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // Parent presets are applied before this level's own match or settings, so anything set
        // later on this path comes after them.
        if (parentsExists) {
            getParentProperty(currentPreset, jsonObj);
        }
        
        // While ids remain, only a child matching the next id is looked for. When none remain,
        // this is the final node and its own keys are applied.
        if (arrayLength > 0) {
            try {
                jsonObjLeveldown = findNextLevelForDevice(jsonObj, deviceId[0]);
                // This equals jsonObjLeveldown != null. A matching key whose value is not an
                // object throws in findNextLevelForDevice and is treated as no match.
                hasPreset |= (jsonObjLeveldown == null) ? false : true;
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObjLeveldown = null;
                hasPreset = false;
            }
        } else {
            setPreset(currentPreset, jsonObj);
        }
        
        if (hasPreset) { // If such device was found.
            parseLevel(currentPreset, jsonObj, jsonObjLeveldown, Arrays.copyOfRange(deviceId, 1, deviceId.length));
        } else { //Current level does not contains object with the name (id). For goes to the nex level by DEFAULT_PRESENT_JSON_OBJECT_ASTERISK key
            if (hasAsterilk) {
                try {
                    JSONObject jsonObjAsterisk = jsonObj.getJSONObject(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
                    boolean asteriskLevelExist = false;
                    
                    // Descends "*" to "*" as far as possible and applies only the innermost
                    // object, not the ones passed on the way.
                    do {
                        asteriskLevelExist = jsonObjAsterisk.has(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
                
                        if (asteriskLevelExist) {
                            jsonObjAsterisk = jsonObjAsterisk.getJSONObject(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
                        }
                    } while (asteriskLevelExist);
                    
                    setPreset(currentPreset, jsonObjAsterisk);
                } catch (JSONException e) {
                 e.printStackTrace();
                }
            } else if (!hasAsterilk && hasDefaultPreset) {
                if (parentJsonObj != null) {
                    try {
                        JSONObject jsonObjLastDefaultPreset = parentJsonObj.getJSONObject(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
                        boolean asteriskDefaultLevelExist = false;
                    
                        do {
                            asteriskDefaultLevelExist = jsonObjLastDefaultPreset.has(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
                    
                            if (asteriskDefaultLevelExist) {
                                jsonObjLastDefaultPreset = jsonObjLastDefaultPreset.getJSONObject(DEFAULT_PRESENT_JSON_OBJECT_ASTERISK);
                            }
                        } while (asteriskDefaultLevelExist); 
                           
                        setPreset(currentPreset, jsonObjLastDefaultPreset);
                    } catch (JSONException e) {
                     e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Scans the keys in order and returns the first one equal to deviceId ignoring case, or null
     * when none matches.
     */
    private static JSONObject findNextLevelForDevice(JSONObject jsonLevel, String deviceId) throws JSONException {
        JSONObject nextJsonLevel = null;
        Iterator<?> keys = jsonLevel.keys(); 

        while (keys.hasNext()) {
            String currentKey = (String) keys.next();
    
            if (deviceId.equalsIgnoreCase(currentKey)) {
                nextJsonLevel = jsonLevel.getJSONObject(currentKey); 
                break;
            }
        }
        
        return nextJsonLevel;
    }
    
    /**
     * Passes every key except comment, parents and default-preset to setPresetByName with an empty
     * codec context. Child device nodes and "*" reach it as well and fall into its default case.
     */
    private static void setPreset(DevicePreset currentPreset, JSONObject levelJObj) { 
        Iterator<?> keys = levelJObj.keys(); 
        
        while (keys.hasNext()) {
            final String currentKeys = (String) keys.next();
    
            switch (currentKeys){
                case JSON_OBJECT_COMMENT:
                case PARENTS_JSON_OBJECT:
                case DEFAULT_PRESENT_JSON_OBJECT:
                    break;
                
                default:
                    setPresetByName(currentPreset, currentKeys, levelJObj, "");
                    break;
            }
        }
    }
    
    /**
     * settings names the enclosing codec object: "" at node level, "h264" or "vp8" inside those
     * objects. enc, dec, encformat, decformat and decsurface act only with a codec context, so
     * they have no effect at node level. Any exception, such as one from a non-numeric
     * echo-offset, skips only that key.
     */
    private static void setPresetByName(DevicePreset currentPreset, String currentProperty, JSONObject levelJObj, String settings) {
        try { 
            switch (currentProperty) {
                case PRESET_IGNORE_PROXIMITY_:
                    // Boolean properties receive the raw string from getString, and converting it
                    // is left to DevicePreset.
                    currentPreset.setBoolean(DevicePropertyType.IGNORE_PROXIMITY, levelJObj.getString(PRESET_IGNORE_PROXIMITY_));
                break;
                
                case PRESET_FORCE_AEC_JSON:
                    currentPreset.setBoolean(DevicePropertyType.FORCE_AEC, levelJObj.getString(PRESET_FORCE_AEC_JSON));
                break;
                
                case PRESET_MAX_WINDOW_GEOMETRY_JSON:
                    currentPreset.setBoolean(DevicePropertyType.MAX_WINDOW_GEOMETRY, levelJObj.getString(PRESET_MAX_WINDOW_GEOMETRY_JSON));
                break;
                
                case PRESET_CHECK_BAD_ECHO_JSON:
                    currentPreset.setBoolean(DevicePropertyType.CHECK_BAD_ECHO, levelJObj.getString(PRESET_CHECK_BAD_ECHO_JSON));
                break;
                
                case PRESET_EXTERNAL_CAMERA_JSON:
                    currentPreset.setBoolean(DevicePropertyType.EXTERNAL_CAMERA, levelJObj.getString(PRESET_EXTERNAL_CAMERA_JSON));
                break;
                
                case PRESET_ECHO_OFFSET:
                    currentPreset.setInteger(DevicePropertyType.ECHO_OFFSET, levelJObj.getInt(PRESET_ECHO_OFFSET));
                break;
                
                case PRESET_CAMERA_API_OVERRIDE_JSON: 
                    currentPreset.setInteger(DevicePropertyType.CAMERA_API_OVERRIDE, levelJObj.getInt(PRESET_CAMERA_API_OVERRIDE_JSON));
                break;
                
                case PRESET_HWENCSTEPS:
                    currentPreset.setInteger(DevicePropertyType.HWENCSTEPS, levelJObj.getInt(PRESET_HWENCSTEPS));
                break;
                
                case PRESET_ENC:
                    if (settings.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        currentPreset.setInteger(DevicePropertyType.H264_ENC, parseCodecState(levelJObj.getString(PRESET_ENC)));
                    } else if (settings.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        currentPreset.setInteger(DevicePropertyType.VP8_ENC, parseCodecState(levelJObj.getString(PRESET_ENC)));
                    }
                break;
                
                case PRESET_DEC:
                    if (settings.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        currentPreset.setInteger(DevicePropertyType.H264_DEC, parseCodecState(levelJObj.getString(PRESET_DEC)));
                    } else if (settings.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        currentPreset.setInteger(DevicePropertyType.VP8_DEC, parseCodecState(levelJObj.getString(PRESET_DEC)));
                    }
                break;
                
                case PRESET_ENC_FORMAT:
                    if (settings.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        setVEncoderFormat(currentPreset, DevicePropertyType.H264_ENC_FORMAT, levelJObj.getString(PRESET_ENC_FORMAT));
                    } else if (settings.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        setVEncoderFormat(currentPreset, DevicePropertyType.VP8_ENC_FORMAT, levelJObj.getString(PRESET_ENC_FORMAT));
                    }
                break;
                
                case PRESET_DEC_FORMAT:
                    if (settings.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        setVEncoderFormat(currentPreset, DevicePropertyType.H264_DEC_FORMAT, levelJObj.getString(PRESET_DEC_FORMAT));
                    } else if (settings.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        setVEncoderFormat(currentPreset, DevicePropertyType.VP8_DEC_FORMAT, levelJObj.getString(PRESET_DEC_FORMAT));
                    }
                break;
                
                case PRESET_DECSURFACE:
                    if (settings.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        currentPreset.setBoolean(DevicePropertyType.H264_DECSURFACE, levelJObj.getString(PRESET_DECSURFACE));
                    } else if (settings.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        currentPreset.setBoolean(DevicePropertyType.VP8_DECSURFACE, levelJObj.getString(PRESET_DECSURFACE));
                    } 
                break;
                
                // Recurses into the codec object with its name as context, so "h264": {"enc":
                // "white"} sets H264_ENC to 3.
                case H264_VIDEOCODEC_JSON_OBJECT:
                    final JSONObject h264SettingsJsonObj = levelJObj.getJSONObject(H264_VIDEOCODEC_JSON_OBJECT);
                    final Iterator<?> h264Keys = h264SettingsJsonObj.keys();
                    while (h264Keys.hasNext()) {
                        final String currentKey = (String) h264Keys.next();
                        setPresetByName(currentPreset, currentKey, h264SettingsJsonObj, H264_VIDEOCODEC_JSON_OBJECT);
                    }
                    h264Keys.remove();
                break;
                
                case VP8_VIDEOCODEC_JSON_OBJECT:
                    final JSONObject vp8SettingsJsonObj = levelJObj.getJSONObject(VP8_VIDEOCODEC_JSON_OBJECT);
                    final Iterator<?> vp8Keys = vp8SettingsJsonObj.keys();
                    while (vp8Keys.hasNext()) {
                        final String currentKey = (String) vp8Keys.next();
                        setPresetByName(currentPreset, currentKey, vp8SettingsJsonObj, VP8_VIDEOCODEC_JSON_OBJECT);
                    }
                    vp8Keys.remove();
                break;
                
                case IGNORELIST_JSON_ARRAY: 
                    final JSONArray jsonArray  = levelJObj.getJSONArray(IGNORELIST_JSON_ARRAY);
                    String[] ignoredFeature = null;
                    
                    // An empty array sets IGNORE_LIST to null rather than to an empty array.
                    if (jsonArray.length() != 0) {
                        ignoredFeature= new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) { 
                            ignoredFeature[i] = (String) jsonArray.getString(i);
                        }
                    } 
                    
                    currentPreset.setStringList(DevicePropertyType.IGNORE_LIST, ignoredFeature);
                break;
                
                default:
                break;
            } 
        } catch(Exception e){
            
        }
    }
    
    /**
     * Maps "white" to 3, "black" to 1 and "default" to 2, ignoring case. Any other text throws in
     * debug builds and falls back to 2 otherwise.
     */
    private static final int parseCodecState(String vcodecState) {
        if (vcodecState.equalsIgnoreCase(VCODEC_STATE_WHITE)) {
            return 3;
        }
        
        if (vcodecState.equalsIgnoreCase(VCODEC_STATE_BLACK)){ 
            return 1;
        }
        
        if (vcodecState.equalsIgnoreCase(VCODEC_STATE_DEFAULT)) {
            return 2;
        }
        
        if (App.getConfig().isDebug) {
            throw new IllegalStateException("Unknown codec state: " + vcodecState);
        } 
        
        return 2;
    }
    
    /**
     * A null value or "default" removes the property, so no value is stored for it.
     */
    private static final void setVEncoderFormat(DevicePreset currentPreset, DevicePropertyType propertyType, String settings) { 
        int value = 0;
        if ((settings == null) || (settings.equalsIgnoreCase(VCODEC_STATE_DEFAULT))) {
            currentPreset.clearProperty(propertyType);
        } else {            
            // The two parses differ only in their fallback, so both return their fallback only
            // when the text is not a number. "abc" gives -1 and -2 and is rejected, while "-1"
            // gives -1 twice and is stored as -1. Rejected text throws in debug builds and is
            // stored as 0 otherwise.
            if (FormatHelper.parseIntSafe(settings, -1) == -1 && FormatHelper.parseIntSafe(settings, -2) == -2) {
                if (App.getConfig().isDebug) {
                    throw new IllegalStateException("Wrong encoder format: " + settings + " prop " + propertyType);
                } else {
                    value = 0;
                }
            } else {
                value = FormatHelper.parseIntSafe(settings, -1);
            }
            currentPreset.setInteger(propertyType, value);
        }
    } 
    
    /**
     * Resolves each entry of "parents" to another node and parses it with parseLevel into the same
     * preset. A missing or empty array adds a note to parseJobInfo and returns false, but
     * parseLevel ignores the result.
     */
    private static boolean getParentProperty(DevicePreset currentPreset, JSONObject parentJsonObjLevel) {
        JSONArray paretsJsonArray = null; 
    
        try { 
            paretsJsonArray = parentJsonObjLevel.getJSONArray(PARENTS_JSON_OBJECT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if ((paretsJsonArray == null) || paretsJsonArray.length() <= 0) { 
            parseJobInfo += "parent is empty" + "\n";
            return false;
        }
    
        for (int i = 0; i < paretsJsonArray.length(); i++) { 
            String stringInfo = null;
            try {
                stringInfo = paretsJsonArray.getString(i);
            } catch (JSONException e1) { 
                e1.printStackTrace();
            } 
        
            if ((stringInfo != null) && stringInfo.contains("/")) { 
                String[] parents = stringInfo.replaceFirst("/", "").split("/"); 
                parseLevel(currentPreset, null, mainJsonObj, parents);
            } else { 
                // A bare name is looked up as a single id below this node. With no ids left after
                // it, that child's own keys are applied.
                parseLevel(currentPreset, null, parentJsonObjLevel, new String[] {stringInfo});
            }
        }
    
        return true;
    }
    
}
