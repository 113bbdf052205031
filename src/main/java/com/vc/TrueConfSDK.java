package com.vc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppState;
import com.vc.data.enums.CallState;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.LogType;
import com.vc.data.enums.UserStatus;
import com.vc.data.enums.tUserPresStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.contract.CallEventObserver;
import com.vc.gui.fragments.PlaceCallFragment;
import com.vc.gui.fragments.ReceiveCallFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.interfaces.Func;
import com.vc.interfaces.TrueConfListener;
import com.vc.interfaces.observer.Command;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.ConferenceManager;
import com.vc.security.LightHandler;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.tasks.AppStatesExecutor;
import com.vc.utils.ExternalSchemeSpecificPartProvider;
import com.vc.utils.LibUtils;
import com.vc.utils.UserInfoProvider;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.LogsFilenameFilter;
import com.vc.utils.network.SafeIdn;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SDK entry point. Bridge between client application and the inner logic of trueconf app
 */
public class TrueConfSDK {

    private boolean isLogoutMade = false;
    private boolean isMuted = false;
    private boolean isNeedCheckPermission = true;
    private static final String LOGS_ZIP_FILE_NAME = "logs.zip";
    private boolean clientStarted = false;

    /**
     * These lists are static, so they are shared across the whole process and survive stop().
     * Listeners stay registered until they are removed explicitly.
     */
    private static List<TrueConfListener.ConferenceEventsCallback> callTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.UserStatusEventsCallback> userTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.ServerStatusEventsCallback> serverTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.LoginEventsCallback> loginTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.ChatEventsCallback> chatTrueConfCallbacks = new ArrayList<>();

    private WeakReference<Fragment> placeCallFragment;
    private WeakReference<Fragment> receiveCallFragment;
    private PreferencesManager pm;
    private View customButton;
    private CallEventObserver callEventObserver;

    static class InstanceHolder {

        /**
         * The holder class is loaded on first use of getInstance(), which creates the single
         * instance lazily and thread-safely.
         */
        static final TrueConfSDK SDK_INSTANCE = new TrueConfSDK();
    }

    private TrueConfSDK() {
    }

    public static TrueConfSDK getInstance() {
        return InstanceHolder.SDK_INSTANCE;
    }

    /**
     * Provides a context to application code.
     *
     * @return
     *         context
     */
    public Context getAppContext() {
        return App.getAppContext();
    }

    /**
     * Starts SDK with defined permission manager mode
     * @param isNeedCheckPermission enables MCU check if application can use permissions
     * @param context application context, needed for executing client code from within
     */
    public void start(@NonNull Context context, boolean isNeedCheckPermission) {
        this.isNeedCheckPermission = isNeedCheckPermission;

        startSDK(context, null);
        // The flag is set only after startSDK returns, so the first call always takes the full
        // init path.
        clientStarted = true;
    }

    /**
     * Starts SDK with defined external servers
     * @param context
     *          application context, needed for executing external client code
     * @param hosts
     *          external servers hosts list
     */
    public void start(@NonNull Context context, String hosts, boolean isNeedCheckPermission) {
        this.isNeedCheckPermission = isNeedCheckPermission;

        startSDK(context, hosts);
        // Set after startSDK for the same reason as the other start overload.
        clientStarted = true;
    }

    public boolean sendChatMessage(String toUserId, String message) {
        // A blank recipient is allowed only in a multistream conference, where the message goes to
        // the whole conference group. In any other conference type it returns false and nothing is
        // sent.
        if (toUserId.trim().isEmpty() && JniConferenceType.getCurrentType() != JniConferenceType.CT_MULTISTREAM) {
            return false;
        }

        // An empty id sends to the group, using the current conference SID. Any other id sends a
        // private message to that user.
        return toUserId.isEmpty()
                ? LibUtils.getInstance().sendChatGroupMessage(message, App.getManagers().getAppLogic().getJniManager().GetConferenceSID())
                : LibUtils.getInstance().sendChatMessage(toUserId, message);
    }

    /**
     * Returns true if client decide to use permissions manager, otherwise false.
     * @return true if SDK used permissions manager
     */
    public boolean isNeedCheckPermission() {
        return isNeedCheckPermission;
    }


    /**
     * Converts server name to its ASCII form
     *
     * @return
     *         ASCII representation of the server name
     */
    public String checkServer(String input) {
        return SafeIdn.toASCII(input);
    }

    /**
     * Initiates connection to the server
     *
     * @param serverUrl
     *        server to login to
     */
    public void connectToServer(String serverUrl) {
        // Surrounding whitespace is removed before the address is stored and the connection is
        // refreshed.
        final String address = serverUrl.trim();

        // The address is stored first, because the connection update reads the stored server.
        getPreferencesManager().putServerIp(address);
        App.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection();
        App.getManagers().getAppLogic().getLoginFormsStateHelper().setSelectServer(false);
    }

    /**
     * Performs login
     *
     * @param login
     *        username
     * @param password
     *        password
     * @param rememberUserMe
     *        true if client asked to remember login/password
     * @param loginPressed
     *        true if clients decides to login with explicit user interaction
     * @return
     *        true if login was successful
     */
    public boolean loginAs(String login, String password,
                                       boolean rememberUserMe, boolean loginPressed) {
        return LoginCallback.loginUser(login, password, rememberUserMe, loginPressed);
    }


    /**
     * Performs fast login. If needed performs connection
     * @param login
     *          username
     * @param password
     *          password
     * @param useDefault
     * @param server
     *          server name
     * @param useSSL
     *          use true if client want use SSL
     * @param isAnonymous
     *          use true if client want use Anonymous
     * @param isNotInList
     *          use true if client want use one more
     * @param displayName
     *          client name on server
     * @param pinCode
     * @param loginPressed
     *          use true for auto login
     */

    public void scheduleLoginAs(String login, String password, boolean useDefault, String server,
                                boolean useSSL, boolean isAnonymous, boolean isNotInList,
                                String displayName, String pinCode, boolean loginPressed) {
        // The login parameters are packed into one scheme string and handled by the same service
        // as parseProtocolLink, so connecting and logging in happen asynchronously.
        final String data = ExternalSchemeSpecificPartProvider.provide(server, login, password, displayName, pinCode,
                useDefault, useSSL, isNotInList, isAnonymous, loginPressed);
        // Request code 0 is passed with the scheme data.
        Intent externalSchemeServiceIntent = ExternalSchemeHelperService.generateIntent(App.getAppContext(), data, 0);
        App.getAppContext().startService(externalSchemeServiceIntent);
    }


    /**
     * Mutes / unmutes microphone during the conference
     *
     * @param value
     *        mute if true, unmute if false
     */
    public void muteMicrophone(boolean value) {
        App.getManagers().getHardware().getAudio().muteRecorder(value);
        // This flag reflects only calls made through this method. It is not read back from the
        // audio hardware.
        isMuted = value;
    }

    /**
     * Mutes / unmutes camera during the conference
     *
     * @param value
     *        mute if true, unmute if false
     */
    public void muteCamera(boolean value) {
        // The camera state is the inverse of the flag: muting passes false, meaning disabled.
        App.getManagers().getHardware().getVideo().setCameraState(!value, true);
    }

    /**
     * Returns true if microphone is currently muted for this particular client
     * @return
     *         true if muted, false otherwise
     */
    public boolean microphoneMuted() {
        return isMuted;
    }

    /**
     * Returns true if camera is currently muted for this particular client
     * @return
     *          true if muted, false otherwise
     */
    public boolean cameraMuted() {
        // Unlike microphoneMuted(), this reads the live camera state.
        return !App.getManagers().getHardware().getVideo().isCameraEnabled();
    }
    /**
     * Parses incoming link scheme
     * @param  linkSheme, like as app://callto:user_id
     */
    public void parseProtocolLink(String linkSheme){

        Intent externalSchemeServiceIntent = ExternalSchemeHelperService.generateIntent(App.getAppContext(), linkSheme, 0);
        App.getAppContext().startService(externalSchemeServiceIntent);
    }

    /**
     * Returns user status, uses local cache of all statuses
     *
     * @param userID
     *        user identifier
     */
    public tUserPresStatus getUserStatus(String userID){
        // This maps the cached peer status to the public status enum. The BUSY-like states
        // (PUBLIC, VIP_PUBLIC, MULTIHOST) map to separate busy variants, and any unknown value
        // falls back to userUndef.
        final UserStatus userStatus = UserStatus.getType(  MyProfile.getContacts().getPeerStatus(userID));

        switch(userStatus){
        case UNDEFINED:
            return tUserPresStatus.userUndef;
        case INVALID:
            return tUserPresStatus.userUnknown;
        case LOGOFF:
            return tUserPresStatus.userOffline;
        case ONLINE:
            return tUserPresStatus.userOnline;
        case BUSY:
            return tUserPresStatus.userBusy;
        case PUBLIC:
            return tUserPresStatus.userBusy1;
        case VIP_PUBLIC:
            return tUserPresStatus.userBusy2;
        case MULTIHOST:
            return tUserPresStatus.userBusy3;
        default:
            return tUserPresStatus.userUndef;
        }
    }

    /**
     * Sets custom fragment as the current for place call screen
     *
     * @param fragment
     *        Client defined fragment
     */
    public <T extends Fragment> void setPlaceCallFragment(T fragment){
        // A null fragment is ignored, so it cannot clear a custom fragment that was set earlier.
        if(fragment != null){
            // The fragment is held weakly. Once the client drops it and it is collected, the
            // getter falls back to a new default fragment.
            placeCallFragment = new WeakReference<>(fragment);
        }
    }

    /**
     * Obtains fragment for place call screen.
     *
     * @return
     *        client fragment if one is still referenced, otherwise a new default PlaceCallFragment
     */
    public Fragment getPlaceCallFragment(){
        // get() is called twice. The result could differ between the two calls if collection runs
        // in between.
        if(placeCallFragment != null && placeCallFragment.get() != null){
            return placeCallFragment.get();
        }

        return new PlaceCallFragment();
    }

    /**
     * Sets custom fragment as the current for receive call screen
     *
     * @param fragment
     *        Client defined fragment
     */
    public <T extends Fragment> void setReceiveCallFragment(T fragment){
        if(fragment != null){
            receiveCallFragment = new WeakReference<>(fragment);
        }
    }

    /**
     * Obtains fragment for receive call screen.
     *
     * @return
     *        client fragment if one is still referenced, otherwise a new default ReceiveCallFragment
     */
     public Fragment getReceiveCallFragment(){
        if(receiveCallFragment != null && receiveCallFragment.get() != null){
            return receiveCallFragment.get();
        }

        return new ReceiveCallFragment();
    }

    /**
     * Adds view as custom button for call screens. Usually must be InCallCustomButton view for proper rendering
     * in call screen.
     *
     * @param button
     */
    public void  addCustomButton(View button) {
        // A null button is ignored, so once a button is set it cannot be cleared through this
        // method.
        if(button != null) {
            customButton = button;
        }
    }

    /**
     * Returns
     * @return
     *        button set through addCustomButton method
     */
    public View obtainCustomButton(){
        return customButton;
    }

    /**
     * Registers call event observer for the duration of the call, like accepting or rejecting it.
     * Needed to make decision on the fly
     * @param callEventObserver
     */
    public void provideCallEventObserver(CallEventObserver callEventObserver){
        this.callEventObserver = callEventObserver;
    }

    public void unbindCallEventObserver(){
        callEventObserver = null;
    }

    public boolean acceptCall(boolean reject) {
        if(callEventObserver == null){
            return false;
        }

        // The observer receives 0 to accept and 1 to reject. Without a registered observer nothing
        // is decided and false is returned.
        return callEventObserver.apply(reject ? 1 : 0);
    }

    public boolean hangup() {
        // The flag is passed only while the call state is CONFERENCE. Outside a conference the
        // stack is always hung up with false.
        if (App.getManagers().getAppLogic().getConferenceManager().getCallState() == CallState.CONFERENCE) {
            return App.getManagers().getAppLogic().getJniManager().HangupStack(true);
        } else {
            return App.getManagers().getAppLogic().getJniManager().HangupStack(false);
        }
    }

    public boolean hangup(boolean isGroupCall) {
        // The caller's group flag matters only in the CONFERENCE state. Otherwise false is forced,
        // as in hangup().
        if (App.getManagers().getAppLogic().getConferenceManager().getCallState() == CallState.CONFERENCE) {
            return App.getManagers().getAppLogic().getJniManager().HangupStack(isGroupCall);
        } else {
            return App.getManagers().getAppLogic().getJniManager().HangupStack(false);
        }
    }

    public void startSavingLogs() {
        getPreferencesManager().putSaveSystemLog(true);
        // A new log file is prepared before logcat capture starts, so this session's output is
        // written to a fresh file.
        App.getManagers().getUtils().getLogcat().prepareNewLogFile();
        App.getManagers().getUtils().getLogcat().start(null);
        // Native file logging is raised to debug level while saving is on.
        App.getManagers().getAppLogic().getJniManager().FileLogSetLevels(
                LogType.ANDROID_LOG_DEFAULT.toInt(), LogType.ANDROID_LOG_DEBUG.toInt());
    }

    public void stopSavingLogs() {
        getPreferencesManager().putSaveSystemLog(false);
        App.getManagers().getUtils().getLogcat().stop();

        // The log files are first zipped into the cache, and that zip is then copied to external
        // storage. The copy depends on the zip already existing under the same name.
        AppFilesHelper.collectFiles(LOGS_ZIP_FILE_NAME, new LogsFilenameFilter(), null);

        AppFilesHelper.copyToExternalStorageFromCache(new String[]{LOGS_ZIP_FILE_NAME});

        // Native file logging goes back to the default levels once saving stops.
        App.getManagers().getAppLogic().getJniManager().FileLogSetLevels(
                LogType.JNILIB_LOG_DEFAULT.toInt(), LogType.JNILIB_LOG_DEFAULT.toInt());
    }

    public boolean isLoggedIn() {
        return UserInfoProvider.isLoggedIn();
    }

    public boolean isConnectedToServer() {
        return UserInfoProvider.isConnectedToServer();
    }

    public boolean isInConference() {
        // The call is treated as a conference when the native state machine reports state 5 or
        // higher.
        return App.getManagers().getAppLogic().getJniManager().GetFSMState() >= 5;
    }

    public String getMyId() {
        return UserInfoProvider.getMyId();
    }

    public String getMyName() {
        return UserInfoProvider.getDisplayName();
    }

    public boolean callTo(@NonNull String remoteId) {
        return ContactActions.makeCall(App.getAppContext(), remoteId, false, false);
    }

    public boolean joinConf(@NonNull String remoteId) {
        return ContactActions.makeCall(App.getAppContext(), remoteId, false, true);
    }

    /**
     * The display name identifies whose recording request is accepted or rejected.
     */
    public void acceptRecord(boolean accept, String displayName) {
        if (!accept) {
            App.getManagers().getAppLogic().getJniManager().RejectRecordRequest(displayName);
        } else {
            App.getManagers().getAppLogic().getJniManager().AcceptRecordRequest(displayName);
        }
    }

    public void addTrueconfListener(Object listener) {
        // One object may implement several callback interfaces. It is added to each matching list,
        // and the contains check stops it from being added twice to the same list.
        if (listener instanceof TrueConfListener.UserStatusEventsCallback
                && !userTrueConfCallbacks.contains(listener)) {
            userTrueConfCallbacks.add((TrueConfListener.UserStatusEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.ConferenceEventsCallback
                && !callTrueConfCallbacks.contains(listener)) {
            callTrueConfCallbacks.add((TrueConfListener.ConferenceEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.LoginEventsCallback
                && !loginTrueConfCallbacks.contains(listener)) {
            loginTrueConfCallbacks.add((TrueConfListener.LoginEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.ServerStatusEventsCallback
                && !serverTrueConfCallbacks.contains(listener)) {
            serverTrueConfCallbacks.add((TrueConfListener.ServerStatusEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.ChatEventsCallback
                && !chatTrueConfCallbacks.contains(listener)) {
            chatTrueConfCallbacks.add((TrueConfListener.ChatEventsCallback) listener);
        }
    }

    public void removeTrueconfListener(Object listener) {
        // Removing a listener that was never added changes nothing.
        if (listener instanceof TrueConfListener.UserStatusEventsCallback) {
            userTrueConfCallbacks.remove((TrueConfListener.UserStatusEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.ConferenceEventsCallback) {
            callTrueConfCallbacks.remove((TrueConfListener.ConferenceEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.LoginEventsCallback) {
            loginTrueConfCallbacks.remove((TrueConfListener.LoginEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.ServerStatusEventsCallback) {
            serverTrueConfCallbacks.remove((TrueConfListener.ServerStatusEventsCallback) listener);
        }
        if (listener instanceof TrueConfListener.ChatEventsCallback) {
            chatTrueConfCallbacks.remove((TrueConfListener.ChatEventsCallback) listener);
        }
    }

    public void userStatusChanged(String userStatus) {
        // The argument is a user id. It is passed on as is, together with the status looked up for
        // that id.
        applyFunctionForUserStatus(listener -> listener.onUserStatusUpdate(userStatus, getUserStatus(userStatus)));
    }

    public void startConference() {
        applyFunctionForCall(TrueConfListener.ConferenceEventsCallback::onConferenceStart);
    }

    public void endConference() {
        applyFunctionForCall(TrueConfListener.ConferenceEventsCallback::onConferenceEnd);
    }

    public void onAccept(String displayName) {
        applyFunctionForCall(listener -> listener.onAccept(displayName, obtainDisplayName(displayName)));
    }

    public void reject(String displayName) {
        applyFunctionForCall(listener -> listener.onReject(displayName, obtainDisplayName(displayName)));
    }

    public void recordRequest(String displayName) {
        applyFunctionForCall(listener -> listener.onRecordRequest(displayName, obtainDisplayName(displayName)));
    }

    public void rejectByTimeout(String displayName) {
        applyFunctionForCall(listener -> listener.onRejectTimeout(displayName, obtainDisplayName(displayName)));
    }

    public void onInvite(String displayName) {
        applyFunctionForCall(listener -> listener.onInvite(displayName, obtainDisplayName(displayName)));
    }

    public void onLogin(boolean canLogin, String info) {
        applyFunctionForLogin(listener -> listener.onLogin(canLogin, info));
        // Reset after notifying, so the next logout is delivered again.
        isLogoutMade = false;
    }

    public void onLogout() {
        // Logout is reported to listeners once per session. Repeated logout events are dropped
        // until onLogin clears the flag.
        if (isLogoutMade) {
            return;
        }
        applyFunctionForLogin(TrueConfListener.LoginEventsCallback::onLogout);
        isLogoutMade = true;
    }

    public void serverStateChanged() {
        applyFunctionForServerStatus(TrueConfListener.ServerStatusEventsCallback::onServerStateChanged);
    }

    public void onServerStatus(boolean status, String server, int port) {
        applyFunctionForServerStatus(listener -> listener.onServerStatus(status, server, port));
    }

    public void onChatMessageReceived(String rawMessage, String displayName, String messageId, String chatMessage) {
        applyFunctionForChat(listener -> listener.onChatMessageReceived(rawMessage, displayName, messageId, chatMessage));
    }

    public void stop() {
        App.getManagers().getAppLogic().getJniManager().FileLogClose();
        // The native file log is closed before the app moves back to NORMAL. unbind() then drops
        // the call observer and the cached preferences, so the next start builds them again.
        AppStatesExecutor.getInstance().runStop(new AtomicReference<>(AppState.NORMAL));
        unbind();
        clientStarted = false;
    }

    public boolean logout() {
        return LibUtils.getInstance().logOut(false);
    }

    private void startSDK(Context context, String hosts) {
        // This is logged at error level, so the version line appears even when lower log levels
        // are filtered out.
        Log.e("TrueConfSDK",  "version :1.3.3.83");
        // The first start creates the conference manager and runs native and app init. A later
        // start, before stop() clears the flag, skips init and only replaces the hosts and
        // reconnects.
        if(!isClientStarted()) {
            new ConferenceManager();
            initLibs(context);
            App.setHosts(hosts);
            App.connectToServer();
        } else {
            App.setHosts(hosts);
            App.connectToServer();
        }

        // Log saving switched on in an earlier session resumes on every start, including restarts.
        if (getPreferencesManager().isSaveSystemLog()) {
            startSavingLogs();
        }
    }

    private void initLibs(Context context) {
        // The context must be stored before anything else here, because getPreferencesManager()
        // and the init states read App.getAppContext().
        App.AppContext = context;
        App.handler = new LightHandler();

        // Preferences are loaded before the INIT state runs, so init sees the stored settings.
        Command init = () -> AppStatesExecutor.getInstance().runInit(new AtomicReference<>(AppState.INIT));

        // Load preferences
        getPreferencesManager().updatePreferences();

        // Init SDK
        init.execute();
    }

    private static Pair<File, File> getCustomNativeLibs() {
        // These are the candidate native library paths under the app data directory: a common one
        // and an arm64-specific one.
        final File libDir = new File(App.getAppContext().getApplicationInfo().dataDir, "lib");

        final File commonFile = new File(libDir, "libTrueConf.so");
        final File specificFile = new File(libDir, "arm64/libTrueConf.so");

        return new Pair<>(commonFile, specificFile);
    }

    /**
     * Created lazily from the app context. It is nulled on stop, so it must not be kept elsewhere
     * across a stop/start cycle.
     */
    private PreferencesManager getPreferencesManager() {
        if(pm == null) {
            pm = new PreferencesManager(App.getAppContext());
        }

        return pm;
    }

    /**
     * Dispatch walks the live list with an iterator. A listener that adds or removes listeners
     * from inside its callback makes ArrayList throw ConcurrentModificationException. Null entries
     * are skipped.
     */
    private void applyFunctionForUserStatus(Func<TrueConfListener.UserStatusEventsCallback> func) {
        TrueConfListener.UserStatusEventsCallback callback;
        for (Iterator<TrueConfListener.UserStatusEventsCallback> iterator = userTrueConfCallbacks.iterator(); iterator.hasNext(); ) {
            callback = iterator.next();
            if (callback == null) {
                continue;
            }
            func.apply(callback);
        }
    }

    private void applyFunctionForLogin(Func<TrueConfListener.LoginEventsCallback> func) {
        TrueConfListener.LoginEventsCallback callback;
        for (Iterator<TrueConfListener.LoginEventsCallback> iterator = loginTrueConfCallbacks.iterator(); iterator.hasNext(); ) {
            callback = iterator.next();
            if (callback == null) {
                continue;
            }
            func.apply(callback);
        }
    }

    private void applyFunctionForServerStatus(Func<TrueConfListener.ServerStatusEventsCallback> func) {
        TrueConfListener.ServerStatusEventsCallback callback;
        for (Iterator<TrueConfListener.ServerStatusEventsCallback> iterator = serverTrueConfCallbacks.iterator(); iterator.hasNext(); ) {
            callback = iterator.next();
            if (callback == null) {
                continue;
            }
            func.apply(callback);
        }
    }

    private void applyFunctionForChat(Func<TrueConfListener.ChatEventsCallback> func) {
        TrueConfListener.ChatEventsCallback callback;
        for (Iterator<TrueConfListener.ChatEventsCallback> iterator = chatTrueConfCallbacks.iterator(); iterator.hasNext(); ) {
            callback = iterator.next();
            if (callback == null) {
                continue;
            }
            func.apply(callback);
        }
    }

    private void applyFunctionForCall(Func<TrueConfListener.ConferenceEventsCallback> func) {
        TrueConfListener.ConferenceEventsCallback callback;
        for (Iterator<TrueConfListener.ConferenceEventsCallback> iterator = callTrueConfCallbacks.iterator(); iterator.hasNext(); ) {
            callback = iterator.next();
            if (callback == null) {
                continue;
            }
            func.apply(callback);
        }
    }

    private String obtainDisplayName(String id){
        return LibUtils.getInstance().getDisplayName(id);
    }

    private void unbind() {
        unbindCallEventObserver();
        pm = null;
    }

    /**
     * A new handler is returned on every call. It is not the one stored in App.handler.
     */
    public LightHandler getHandler() {
        return new LightHandler();
    }

    public boolean isClientStarted(){
        return clientStarted;
    }
}
