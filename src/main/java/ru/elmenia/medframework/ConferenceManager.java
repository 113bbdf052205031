/*
 * Drives a conferencing SDK through a small state machine: start or connect to the server, log in,
 * then join the conference. All session data, the state and the listener are static, so every
 * instance shares them. joinConference picks the first step from the current state and SDK status.
 * The server-status and login callbacks then advance START to CONNECTED to LOGGEDIN, and
 * joinToConf finally notifies the listener and joins. A 20-second timeout reports a connection
 * failure if the flow is still at START or CONNECTED by then.
 */
package ru.elmenia.medframework;

import android.app.Application;
import android.os.Handler;
import android.view.View;

import com.vc.TrueConfSDK;
import com.vc.data.enums.tUserPresStatus;
import com.vc.interfaces.TrueConfListener;

public class ConferenceManager implements TrueConfListener.ConferenceEventsCallback, TrueConfListener.LoginEventsCallback,
                TrueConfListener.ServerStatusEventsCallback, TrueConfListener.UserStatusEventsCallback,
                TrueConfListener.ChatEventsCallback {

    private static final String CONNECTION_FAILED = "Could not connect to server";
    private static final String LOGIN_FAILED = "Incorrect login or password";

    /**
     * INIT before the first join or after clear; SUSPENDED after an error; joinConference reads
     * this to choose where to resume.
     */
    private static ConfState confState = ConfState.INIT;
    private static String confServer = "";
    private static String confLogin = "";
    private static String confPassword = "";
    public static String confId = "";
    /**
     * The timeout Handler created without a looper argument belongs to the looper of the thread
     * that built this instance.
     */
    final Handler timer = new Handler();

    /**
     * Records whether the SDK has been started once; clear leaves it set, so later joins from INIT
     * only reconnect to the server.
     */
    private static Boolean isStarted = false;

    private static ConferenceEventListener eventListener = null;

    /**
     * The instance currently registered as the SDK listener, plus the last timeout's handler and
     * task, kept so a later join can cancel that timeout.
     */
    private static ConferenceManager registeredManager = null;
    private static Handler timeoutHandler = null;
    private static Runnable timeoutTask = null;

    public ConferenceManager() {
        // A new instance takes the previous one's place with the SDK; as all state is static one
        // listener serves every instance.
        TrueConfSDK.getInstance().removeTrueconfListener(registeredManager);
        TrueConfSDK.getInstance().addTrueconfListener(this);
        registeredManager = this;
    }

    public void addButton(View view) {
        if (view != null) {
            TrueConfSDK.getInstance().addCustomButton(view);
        }
    }

    /**
     * The listener hears onSuccessLogin before the join request is sent to the SDK.
     */
    private void joinToConf() {
        if (eventListener != null) {
            eventListener.onSuccessLogin();
        }
        TrueConfSDK.getInstance().joinConf(confId);
    }

    private void login() {
        TrueConfSDK.getInstance().loginAs(confLogin, confPassword, false, false);
    }

    /**
     * Moving to SUSPENDED makes the pending timeout and the server and login callbacks ignore
     * later events until the next joinConference.
     */
    private void processError(String msg) {
        confState = ConfState.SUSPENDED;
        if (eventListener != null) {
            eventListener.onErrorExecute(msg);
        }
    }

    /**
     * Resets the flow to INIT and drops the listener, so callbacks arriving later notify nobody.
     */
    public void clear() {
        confState = ConfState.INIT;
        confServer = "";
        confId = "";
        confLogin = "";
        confPassword = "";
        eventListener = null;
    }

    public void joinConference(Application parentApp, String sUrl, String uid, String pwd, String confUrl, final ConferenceEventListener listener) {
        // The pending timeout of an earlier join, on any instance, is removed, so it cannot fire
        // during this one.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
        confServer = sUrl;
        confLogin = uid;
        confPassword = pwd;
        confId = confUrl;
        eventListener = listener;
        // From INIT, the SDK is started on the first use and only reconnected afterwards. In any
        // other state a lost server connection restarts from START; a connected and logged-in SDK
        // joins at once, and a connected but logged-out SDK goes straight to login.
        if (confState == ConfState.INIT) {
            confState = ConfState.START;
            if (!isStarted) {
                TrueConfSDK.getInstance().start(parentApp, confServer, true);
                isStarted = true;
            }
            else {
                TrueConfSDK.getInstance().connectToServer(confServer);
            }
        }
        else if (!TrueConfSDK.getInstance().isConnectedToServer()) {
            confState = ConfState.START;
            TrueConfSDK.getInstance().connectToServer(confServer);
        }
        else {
            if (TrueConfSDK.getInstance().isLoggedIn()) {
                confState = ConfState.LOGGEDIN;
                joinToConf();
            }
            else {
                confState = ConfState.CONNECTED;
                login();
            }
        }

        // After 20000 ms (20 seconds), an error is raised only if the flow is still waiting for
        // the server or for login; a completed join or an earlier error leaves this check with
        // nothing to do.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if ((confState == ConfState.START) || (confState == ConfState.CONNECTED)) {
                    processError(CONNECTION_FAILED);
                }
            }
        };
        timeoutHandler = timer;
        timer.postDelayed(timeoutTask, 20000);
    }

    // ServerStatusEventsCallback
    @Override
    public void onServerStatus(boolean isConnected, String serverVersion, int pingms) {
        // Logs in only while a connection is awaited and the SDK reports itself connected but not
        // yet logged in; status updates in any other state are ignored.
        if (((confState == ConfState.START) || (confState == ConfState.CONNECTED)) && isConnected && !TrueConfSDK.getInstance().isLoggedIn()) {
            confState = ConfState.CONNECTED;
            login();
        }
    }

    @Override
    public void onServerStateChanged() {
    }

    // LoginEventsCallback
    @Override
    public void onLogin(boolean isNameGuest, String myFullName) {
        // Acts only while a login is awaited on a live connection; if the SDK still reports no
        // login at that point, the login is treated as failed.
        if ((confState == ConfState.CONNECTED) && TrueConfSDK.getInstance().isConnectedToServer()) {
            if (TrueConfSDK.getInstance().isLoggedIn()) {
                confState = ConfState.LOGGEDIN;
                joinToConf();
            }
            else {
                processError(LOGIN_FAILED);
            }
        }
    }

    @Override
    public void onLogout() {

    }

    // ConferenceEventsCallback
    @Override
    public void onConferenceStart() {
    }

    @Override
    public void onConferenceEnd() {

    }

    @Override
    public void onInvite(String from, String confId) {

    }

    @Override
    public void onRecordRequest(String conference, String name) {

    }

    @Override
    public void onAccept(String from, String confId) {

    }

    @Override
    public void onReject(String from, String confId) {

    }

    @Override
    public void onRejectTimeout(String from, String confId) {

    }

    // UserStatusEventsCallback
    @Override
    public void onUserStatusUpdate(String s, tUserPresStatus status) {
    }

    // ChatEventsCallback
    @Override
    public void onChatMessageReceived(String id, String msg, String extra, String data) {
        // Incoming chat passes the message text and the extra field to the listener, and is
        // dropped when no listener is set.
        if (eventListener != null) {
            eventListener.onMessageRecived(msg, extra);
        }
    }

    private enum ConfState {
        INIT, START, CONNECTED, LOGGEDIN, SUSPENDED
    }

    public interface ConferenceEventListener {
        void onSuccessLogin();
        void onErrorExecute(String error);
        void onMessageRecived(String from, String message);
    }
}
