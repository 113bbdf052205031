/*
 * Holds process-wide static state for the app: the application context, account constants, device
 * preset, the managers storage and the shared app state. It keeps a rotating list of server hosts,
 * which connectToServer walks through one call at a time. It also lazily caches the SDK handler
 * and maps activity types to activity classes. It checks whether any raw contact rows exist for
 * the account type. Everything is static and unsynchronized, so the host fields are shared by
 * every caller with no ordering guarantees beyond those of the calling threads.
 */
package com.vc.app;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Pair;

import com.vc.TrueConfSDK;
import com.vc.data.enums.AppState;
import com.vc.data.value_object.JniExternalStorageDir;
import com.vc.gui.activities.Call;
import com.vc.gui.activities.PermissionActivity;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.gui.logic.GuiHelper;
import com.vc.gui.model.AppCustomLogic;
import com.vc.hwlib.DevicePreset;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.interfaces.ILightHandler;
import com.vc.interfaces.IManagersStorage;
import com.vc.model.ActivitySwitcher;
import com.vc.model.JsonDeviceDataParser;
import com.vc.model.RunConfig;
import com.vc.security.LightHandler;
import com.vc.security.ManagersStorage;
import com.vc.utils.PackageHelper;
import com.vc.videochat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class App {

    public static final String LOAD_NATIVE_LIBRARY_FAILED = "loadNativeLibrary() failed";
    public static final int STOP_APP_CODE = -1;

    public static Context AppContext;

    public static String ACCOUNT_TYPE = "";
    public static String ACCOUNT_NAME = "";

    /**
     * Starts as INIT; getAppState hands out this same reference, so callers read and update the
     * app state through it.
     */
    private static final AtomicReference<AppState> mState = new AtomicReference<>(AppState.INIT);

    private static JniExternalStorageDir jniExternalStorageDir = new JniExternalStorageDir();

    private static final GuiHelper mGuiHelper = new GuiHelper();

    private static final AppCustomLogic mAppCustomLogic = new AppCustomLogic();

    /**
     * Filled only by setHosts; connectToServer reads it using index as the position of the last
     * host tried.
     */
    private static List<String> hosts = new ArrayList<>() ;
    private static int index = 0;
    /**
     * Forces the next connectToServer call to connect even when the SDK already reports a
     * connection.
     */
    private static boolean firstConnect = false;

    private static DevicePreset m_devicePreset = new DevicePreset();

    private static ManagersStorage managersStorage = new ManagersStorage();

    public static LightHandler handler = null;

    public static void setJniExternalStoragePath(String pathToJniExternalStorage){
        jniExternalStorageDir.path = pathToJniExternalStorage;
    }

    public static String getJniExternalStorageDirPath(){
        return jniExternalStorageDir.path;
    }

    public static Pair<String, String> getNativeLibPath(){
        return new Pair<>(getAppContext().getApplicationInfo().nativeLibraryDir, "TrueConf");
    }

    /**
     * Resets rotation state first, so a null or empty argument leaves no hosts and no pending
     * first connect. Entries are split on commas and kept untrimmed, so "a,b" gives [a, b] with
     * index 0.
     */
    public static void setHosts(String serverIps) {
        hosts.clear();
        index = 0;
        firstConnect = false;
        if(serverIps == null || serverIps.isEmpty()) return;
        firstConnect = true;
        String[] strings = serverIps.split(",");
        for (int i = 0; i < strings.length; i++) {
            hosts.add(strings[i]);
        }
    }

    /**
     * Instance method, but it replaces the static preset that getDevPreset returns to everyone.
     */
    public void initDeviceInfo(){
        m_devicePreset = JsonDeviceDataParser.fillPresetData(App.getAppContext());
    }

    public static DevicePreset getDevPreset(){
        return m_devicePreset;
    }

    /**
     * The condition reads as (hosts non-empty and not connected) or firstConnect, since && binds
     * tighter than ||. The index moves before connecting: after setHosts("a,b"), the first call
     * sets index 1 and connects to b, and the next wraps to 0 and connects to a. With a single
     * host, index 0 equals size-1, so it always connects to hosts[0].
     */
    public static void connectToServer() {
        if(!hosts.isEmpty() && !TrueConfSDK.getInstance().isConnectedToServer() || firstConnect) {
            if (index == hosts.size() - 1) {
                index = 0;
                TrueConfSDK.getInstance().connectToServer(hosts.get(0));
            } else {
                index++;
                TrueConfSDK.getInstance().connectToServer(hosts.get(index));
            }
            firstConnect = false;
        }
    }

    /**
     * Only builds paths and does not check that the files exist; dir "/x" and name "foo" give
     * /x/libfoo.so and /x/libfoov7a.so.
     */
    public static Pair<File, File> getCustomNativeLibs(String customLibDir, String customLibName) {

        File directory = new File(customLibDir);

        File resultLib = new File(directory, "lib" + customLibName + ".so");

        File resultLibSSE = new File(directory, "lib" + customLibName + "v7a" + ".so");

        return new Pair<>(resultLib, resultLibSSE);
    }

    public static boolean isAppForeground(){
        return TCBaseActivity.isAppForeground();
    }

    public static String getVersionName() {
        return PackageHelper.getVersionName(getAppContext(), true);
    }

    public static String getName() {
        return getAppContext().getString(R.string.app_name);
    }

    public static IManagersStorage getManagers(){
        return managersStorage;
    }

    public static Context getAppContext(){
        return AppContext;
    }

    /**
     * The SDK handler is fetched once and cached in the public field, so a value assigned there
     * from outside replaces it.
     */
    public static ILightHandler getHandler(){
        if( handler  == null ){
            handler = TrueConfSDK.getInstance().getHandler();
        }
        return handler.getSafeHandler(false);
    }

    /**
     * Builds a new RunConfig from the current context on every call.
     */
    public static RunConfig getConfig() {
        return new RunConfig(AppContext);
    }

    /**
     * Returns null for any type other than CALL and PERMISSIONS.
     */
    public static Class<?> getActivity(ActivitySwitcher.ActivityType activityType) {
        Class<?> resultClass = null;

        switch (activityType){
            case CALL: {
                resultClass = Call.class;
                break;
            }
            case PERMISSIONS:{
                resultClass = PermissionActivity.class;
            }
        }

        return resultClass;
    }


    public static AppGuiCompatibilityHelper getGuiHelper() {
        return mGuiHelper;
    }

    public static AppCustomizableBehavior getCustomizableLogicHelper() {return mAppCustomLogic;}

    public static String getHost() {
        return "";
    }

    public static String getCrashInfo() {
        return "";
    }

    public static boolean isCrashReportMode() {
        return false;
    }

    /**
     * Counts raw contacts whose account type equals ACCOUNT_TYPE. It returns true only for at
     * least one row, and closes the cursor on both non-null paths.
     */
    public static boolean checkIsAccountExist() {
        final String whereClause = ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?";
        String[] accont_type_array = new String[]{App.ACCOUNT_TYPE};
        Cursor c = App.getAppContext().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null,
                whereClause, accont_type_array, null);
        if(c == null || c.getCount() <= 0) {
            if (c != null)
                c.close();
            return false;
        } else {
            c.close();
        }
        return true;
    }

    public static AtomicReference<AppState> getAppState() {
        return mState;
    }
}
