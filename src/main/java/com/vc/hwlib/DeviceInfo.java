/*
 * Static helpers that gather device facts for diagnostic text. They read Build fields, /proc and
 * /sys files, system properties through reflection, Android system services, and the app's own
 * managers and native layer. Three results are computed once and cached for the process: the
 * emulator verdict, the NEON flag and the DeviceFeatures instance, which itself reads the NEON
 * flag. getModeInfo expects the list produced by getHWCapabilities and reads its first three
 * entries by position. Most string getters fall back to an empty string when a file or process
 * cannot be read.
 */
package com.vc.hwlib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vc.app.App;
import com.vc.data.enums.AppState;
import com.vc.data.enums.DevicePefomanceMode;
import com.vc.hwlib.audio.AudioConfig;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.ListFilesUtils;
import com.vc.utils.txt.AppName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * These values are read from Build once, when the class is initialized.
     */
    public static final String DEVICE_PLATFORM = android.os.Build.BOARD; // android platform name
    public static final String DEVICE_MODEL = android.os.Build.MODEL; // android
                                                                      // device
                                                                      // model
    public static final String DEVICE = android.os.Build.DEVICE; // android
                                                                 // device
                                                                 // name
    private final static boolean PRINT_LOG = false;
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Null means the CPU has not been probed yet; isNeonCPU fills it in on first use.
     */
    private static Boolean hasNeonCpuFeature;
    private static final String GO_TO_NEXT_LINE = "\n";
    /**
     * -1 means not yet computed, 0 means not an emulator and 1 means emulator.
     */
    private static int m_isEmulator = -1;
    public static final DevicePefomanceMode PERFOMANCE_MODE = DevicePefomanceMode.getDefault();

    /**
     * Runs getprop and keeps only its first output line. An IOException leaves the empty string,
     * and readLine returns null when the process prints nothing.
     */
    public static String getAndroidBuildNumber() {
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec(new String[] { "getprop", "ro.build.display.id" });
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = reader.readLine();
            process.destroy();
        }

        catch (IOException e) {
        }
        return result;
    }

    /**
     * @return The user-visible name for the end product. See android.os.Build
     *         .MODEL
     */
    public static String getDeviceModel() {
        return DEVICE_MODEL;
    }

    /**
     * @return The manufacturer of the product/hardware. See
     *         android.os.Build.MANUFACTURER
     */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Returns false for a null manufacturer or one containing "Samsung" or "samsung". The check is
     * case-sensitive, so "SAMSUNG" returns true.
     */
    public static boolean getDeviceAppCameraWithoutErrors() {
        return android.os.Build.MANUFACTURER != null && !android.os.Build.MANUFACTURER.contains("Samsung")
                && !android.os.Build.MANUFACTURER.contains("samsung");
    }

    /**
     * Read CPU info from /proc/cpuinfo <br>
     */
    public static String readCPUinfo() {
        return readInfo("/proc/cpuinfo");
    }

    /**
     * Read Current CPU frequency from /. ---/scaling_cur_freq
     */
    public static String readCPUFrequencyCurrent() {
        return readInfo("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    /**
     * Read Minimum CPU frequency from /. ---/cpuinfo_min_freq
     */
    public static String readCPUFrequencyMin() {
        return readInfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
    }

    /**
     * Read Maximum CPU frequency from /. ---/cpuinfo_max_freq
     */
    public static String readCPUFrequencyMax() {
        return readInfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /**
     * Counts entries named cpu0 to cpu9 through CpuFilter, so at most ten are counted. listFiles
     * returns null when the directory cannot be read, and the resulting exception falls back to
     * one core.
     */
    public static int getNumCores() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        }
        catch (Exception e) {
            // Default to return 1 core
            return 1;
        }
    }

    /**
     * Appends each line plus a newline, so a file with lines "a" and "b" gives "a\nb\n". A missing
     * file gives "", and a read error keeps whatever was read before it.
     */
    private static String readInfo(String fileName) {
        StringBuffer sb = new StringBuffer();
        File f = new File(fileName);

        if (f.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File(fileName)));
                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str).append(GO_TO_NEXT_LINE);
                }
                br.close();
            }
            catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /**
     * Each heuristic below adds one point, and a non-empty qemu kernel property adds two. The
     * device counts as an emulator only when the score exceeds 4. For example, qemu (2) plus an
     * sdk product, a generic brand and goldfish hardware (1 each) gives 5, which counts as an
     * emulator.
     */
    public static boolean isEmulator() {
        if (m_isEmulator < 0) {

            int score = 0;

            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("get", String.class);
                // SystemProperties.get is static, so the object passed as the receiver to invoke
                // is ignored.
                String qemu = (String) get.invoke(systemProperties, "ro.kernel.qemu");
                if (qemu.length() > 0) {
                    score += 2;
                }
            }
            catch (Exception e) {
                // property not readable: no score for it
            }

            String product = Build.PRODUCT;

            if (product.contains("sdk")) {
                // "sdk" counts only on its own or next to an underscore, so "sdk_gphone_x86"
                // scores and "mysdkphone" does not.
                if (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_")) {
                    ++score;
                }
            }
            if (Build.PRODUCT.equals("vbox86p")) {
                ++score;
            }
            if (Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")) {
                ++score;
            }
            if (Build.BRAND.equals("generic") || Build.BRAND.contains("generic_x86")) {
                ++score;
            }
            if (Build.DEVICE.equals("generic") || Build.DEVICE.equals("generic_x86") || Build.DEVICE.equals("vbox86p")) {
                ++score;
            }
            if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.equals("Android SDK built for x86")) {
                ++score;
            }
            if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86") || Build.HARDWARE.equals("ranchu")) {
                ++score;
            }
            if (Build.FINGERPRINT.contains("generic/sdk/generic") || Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
                    || Build.FINGERPRINT.contains("generic/google_sdk/generic") || Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) {
                ++score;
            }

            // The verdict is stored so the Build checks run only on the first call.
            m_isEmulator = score > 4 ? 1 : 0;
        }
        return m_isEmulator > 0;
    }

    public static String isNeonCPUStr() {
        return isNeonCPU() ? "neon" : "no neon";
    }

    /**
     * Scans /proc/cpuinfo for a line containing both "Features" and " neon " with spaces on both
     * sides, so "Features : half thumb neon vfpv4" matches. The flag stays false if the file is
     * missing, cannot be read or has no such line, and that result is cached.
     */
    public static boolean isNeonCPU() {

        if (hasNeonCpuFeature == null) {
            hasNeonCpuFeature = false;
            String name;
            if (new File("/proc/cpuinfo").exists())
                try {

                    BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    while ((name = br.readLine()) != null) {
                        if (name != null && name.contains("Features") && name.contains(" neon ")) {
                            hasNeonCpuFeature = true;
                            break;
                        }
                    }
                    br.close();
                }
                catch (IOException e) {
                }
        }

        return hasNeonCpuFeature;
    }

    private enum DeviceType {
        PHONE, TABLET;
    }

    /**
     * A device counts as a tablet when it reports none of the three telephony features checked in
     * DeviceFeatures.
     */
    public static boolean isTabletDevice() {
        return getDeviceFeatures().deviceType == DeviceType.TABLET;
    }

    /**
     * Builds a digit summary of audio settings. The aec digit is '0' when echo cancellation mode
     * is 2 and '1' otherwise, and lowl and pro are '1' when AudioConfig reports the feature. For
     * example, mode 2 with low latency but no professional audio gives "aec0 lowl:1 pro:0".
     */
    public static String getAudioPropertiesAsString() {
        AudioConfig item = AudioConfig.getInstance();

        App.getManagers().getHardware().getAudio();
        boolean def = App.getManagers().getData().getPreferenceHolder().getEchoCancellationMode() == 2;

        boolean d = def;
        return new StringBuilder().append("aec").append(d ? '0' : '1').append(" lowl:").append(item.getSystemLowLatency() ? '1' : '0').append(" pro:")
                .append(!item.getSystemProfessionalAudio() ? '0' : '1').toString();

    }

    public static String getLinkRate() {
        WifiManager wifiManager = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The link speed is formatted as a whole number, so 72 gives "72 Mbps".
        return String.format(Locale.getDefault(), "%d Mbps", wifiInfo.getLinkSpeed());
    }

    /**
     * Returns the line number only for GSM or CDMA phone types. Other types, a null number or a
     * SecurityException all give "".
     */
    public static String getPhone() {
        String result = "";
        String phone1 = "";
        TelephonyManager tm = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        try {
            phone1 = tm.getLine1Number();
            int phoneType = tm.getPhoneType();
            if (phoneType != TelephonyManager.PHONE_TYPE_GSM && phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                phone1 = "";
            }
            if (phone1 != null) {
                result = phone1;
            }
        }
        catch (SecurityException e) {

        }
        return result;
    }

    /**
     * Builds a one-line summary: version, library ABI, system ABI, library build, server id,
     * address:port with the keep-alive mark, then hardware and video capabilities. hwCapabilities
     * must hold at least three entries because indices 0 to 2 are read without checks, and a
     * fourth is appended only if present.
     */
    public static String getModeInfo(boolean addAudioProps, List<String> hwCapabilities) {

        StringBuilder text = new StringBuilder();
        String prodName = App.getManagers().getAppLogic().getJniManager().GetLibraryBuild();
        String sArch = App.getManagers().getAppLogic().getJniManager().GetLibraryAbi();
        // SUPPORTED_ABIS exists only from API 21, so older systems use CPU_ABI.
        String sys = (Build.VERSION.SDK_INT >= 21) ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        text.append(AppName.formatVersion());
        text.append(" ");
        text.append(sArch);
        text.append(" (sys:");
        text.append(sys);
        text.append("), ");

        // Newlines in the library build text become spaces so the summary stays on one line.
        text.append(prodName.replace(GO_TO_NEXT_LINE, " "));
        text.append(", server: ");
        text.append(App.getManagers().getAppLogic().getJniManager().GetSID());

        text.append(" (" + App.getManagers().getAppLogic().getJniManager().GetServerAddress() + ":" + App.getManagers().getAppLogic().getJniManager().GetServerDefaultPort() + " " + getKeepAlliveStatus() + ")");
        text.append(", ");
        text.append(hwCapabilities.get(0));
        text.append(", video: (");
        text.append(hwCapabilities.get(1));
        text.append(") ");
        text.append(hwCapabilities.get(2));
        if (hwCapabilities.size() > 3) {
            text.append(", ");
            text.append(hwCapabilities.get(3));
        }
        // In the crash-report state the audio, device-type and network parts are left out, so none
        // of those managers are queried.
        if (App.getAppState().get() != AppState.CRASH_REPORT) {
            text.append(", audio: ");
            text.append(App.getManagers().getHardware().getAudio().getEngineType().toString());
            if (addAudioProps) {
                text.append(" ");
                text.append(getAudioPropertiesAsString());
            }
            text.append(", device type: ");
            text.append(DeviceInfo.getDeviceFeatures().deviceType);
            text.append(", connection type: ");
            text.append(App.getManagers().getAppLogic().getCheckNetworkHelper().getAvailableNetworkName());
        }
        return text.toString();
    }

    @SuppressWarnings("unused")
    private static String getCamerasInfo() {
        return App.getManagers().getHardware().getVideo().getCameraManager().getStringCamerasInfo();
    }

    /**
     * Shows "ka+" when keep-alive is on and "ka-" otherwise.
     */
    private static String getKeepAlliveStatus() {
        boolean isKA = App.getManagers().getAppLogic().getConnectionChangesHandler().isKeepAlive();
        return (isKA) ? "ka+" : "ka-";
    }

    /**
     * Splits the native capability string on a literal "|"; Pattern.quote is needed because a bare
     * "|" is a regex alternation. "a|b|c" gives [a, b, c].
     */
    public static List<String> getHWCapabilities() {

        String hwCap = App.getManagers().getAppLogic().getJniManager().GetHardwareCapabilities();
        List<String> capabilities = new ArrayList<String>(Arrays.asList(hwCap.split(Pattern.quote("|"))));

        int size = capabilities.size();
        // String.split already drops trailing empty strings, but an empty input still yields one
        // empty element, which this removes, so "" gives an empty list.
        if (size > 0 && capabilities.get(size - 1).isEmpty())
            capabilities.remove(size - 1);

        return capabilities;
    }

    public static String getAndroidId() {
        ContentResolver contentResolver = App.getAppContext().getContentResolver();
        String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getWiFiMac() {
        WifiManager wifiManager = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static String getTelephonyDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Produces "<os.name> <os.version> <os.arch> Android <release>" from JVM properties and the
     * Build release.
     */
    public static String getUname() {
        StringBuffer uName = new StringBuffer();
        uName.append(System.getProperty("os.name"));
        uName.append(" ");
        uName.append(System.getProperty("os.version"));
        uName.append(" ");
        uName.append(System.getProperty("os.arch"));
        uName.append(" Android ");
        uName.append(android.os.Build.VERSION.RELEASE);
        return uName.toString();
    }

    /**
     * Gives both legacy ABI fields in the form "abi:<first> abi-2:<second>".
     */
    public static String getAbi() {
        StringBuffer sb = new StringBuffer();
        sb.append("abi:");
        sb.append(Build.CPU_ABI);
        sb.append(" abi-2:");
        sb.append(Build.CPU_ABI2);
        return sb.toString();
    }

    /**
     * Joins labeled sections, each label followed by a newline and its value. The sections cover
     * uname, the whole /proc/cpuinfo, ABIs, manufacturer, model, board and device, and end with a
     * listing of the app's directory.
     */
    public static String getFullInfo() {
        String fullInfo = new StringBuilder().append("sys_conf:").append(GO_TO_NEXT_LINE).append(getUname()).append(GO_TO_NEXT_LINE).append("/proc/cpuinfo:")
                .append(GO_TO_NEXT_LINE).append(readCPUinfo()).append(GO_TO_NEXT_LINE).append("Architecture:").append(GO_TO_NEXT_LINE).append(getAbi())
                .append(GO_TO_NEXT_LINE).append("Manufacturer:").append(GO_TO_NEXT_LINE).append(getDeviceManufacturer()).append(GO_TO_NEXT_LINE).append("OEM name:")
                .append(GO_TO_NEXT_LINE).append(DEVICE_MODEL).append(GO_TO_NEXT_LINE).append("Platform name:").append(GO_TO_NEXT_LINE).append(DEVICE_PLATFORM)
                .append("Device name:").append(GO_TO_NEXT_LINE).append(DEVICE).append(GO_TO_NEXT_LINE).append(GO_TO_NEXT_LINE).append("Files listing:")
                .append(GO_TO_NEXT_LINE).append(ListFilesUtils.listFiles(AppFilesHelper.getAppDir())).toString();
        return fullInfo;
    }

    /**
     * All callers share one DeviceFeatures instance, built on first use.
     */
    public static DeviceFeatures getDeviceFeatures() {
        return DeviceFeatures.getInstance();
    }

    /**
     * An immutable snapshot of package-manager feature flags, taken once when the holder class
     * initializes.
     */
    public static class DeviceFeatures {
        public final boolean hasTelephony;
        public final boolean hasTelephonyGSM;
        public final boolean hasTelephonyCDMA;
        public final DeviceType deviceType;
        public final boolean hasNeonCpu;
        public final boolean hasMicrophone;
        public final boolean hasBluetooth;
        public final boolean isEmulator;

        private DeviceFeatures() {
            PackageManager packageManager = App.getAppContext().getPackageManager();
            hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            hasTelephonyGSM = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);
            hasTelephonyCDMA = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
            // A device reporting none of the three telephony features, such as a Wi-Fi-only
            // device, is classed as TABLET.
            boolean isTablet = !hasTelephony && !hasTelephonyGSM && !hasTelephonyCDMA;

            deviceType = isTablet ? DeviceType.TABLET : DeviceType.PHONE;
            // This reads /proc/cpuinfo if isNeonCPU has not cached its result yet.
            hasNeonCpu = DeviceInfo.isNeonCPU();

            hasMicrophone = packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);

            hasBluetooth = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);

            isEmulator = false;

        }

        private static DeviceFeatures getInstance() {
            return DeviceFeatures.SingletonHolder.HOLDER_INSTANCE;
        }

        /**
         * Class initialization of this holder makes construction lazy and run only once, even with
         * concurrent first calls.
         */
        private static class SingletonHolder {
            public static final DeviceFeatures HOLDER_INSTANCE = new DeviceFeatures();
        }

    }

    /**
     * query the system shared libraries and available device features
     */
    public static void printFeaturesAndSharedLibraries() {
        PackageManager packageManager = App.getAppContext().getPackageManager();

        packageManager.getSystemSharedLibraryNames();

        packageManager.getSystemAvailableFeatures();

    }

    public static String getOpenGl() {
        return "";
    }

    // Lists only CPU devices in the directory listing
    private static class CpuFilter implements FileFilter {

        /**
         * Pattern.matches must match the whole name, so "cpu3" passes while "cpufreq", "cpuidle"
         * and "cpu12" do not.
         */
        @Override
        public boolean accept(File pathname) {
            // Check if filename is "cpu", followed by a single digit number
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

}
