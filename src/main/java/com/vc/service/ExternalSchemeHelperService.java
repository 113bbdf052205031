/*
 * Handles one link per start. A login link stores its credentials in the pending fields and
 * registers the service for server status. The login goes out at once when already connected, or
 * when the connection it starts reports success. Any other link becomes a call or a conference
 * join, and the service stops right away. The listener is removed before logging in and again on
 * destroy.
 */
package com.vc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Pair;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.enums.WebActions;
import com.vc.interfaces.TrueConfListener;
import com.vc.utils.ExternalSchemeSpecificPartProvider;

/**
 * Carries out a link given to the SDK: a login ("login:server=...&login=...", see
 * ExternalSchemeSpecificPartProvider) connects to the server and logs in once connected; a call
 * link ("scheme://callto:user") calls, a conference link joins.
 */
public class ExternalSchemeHelperService extends Service implements TrueConfListener.ServerStatusEventsCallback {

    private static final String EXTRA_DATA = "com.vc.service.EXTRA_DATA";
    private static final String EXTRA_REQUEST_CODE = "com.vc.service.EXTRA_REQUEST_CODE";

    /**
     * These hold the login details between the connect request and the connected callback;
     * mPendingLogin is cleared once it is used, which marks the login as done.
     */
    private String mPendingLogin;
    private String mPendingPassword;
    private boolean mPendingLoginPressed;

    public static Intent generateIntent(Context context, String data, int requestCode) {
        return new Intent(context, ExternalSchemeHelperService.class)
                .putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_REQUEST_CODE, requestCode);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String data = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
        if (data != null && data.startsWith(ExternalSchemeSpecificPartProvider.LOGIN_COMMAND + ":")) {
            login(Uri.parse("vc://?" + data.substring(ExternalSchemeSpecificPartProvider.LOGIN_COMMAND.length() + 1)));
        } else if (data != null) {
            open(Uri.parse(data));
            // A call or conference link is handled synchronously, so only this path stops here;
            // the login path stops from loginPending.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void login(Uri query) {
        mPendingLogin = query.getQueryParameter(ExternalSchemeSpecificPartProvider.LOGIN);
        mPendingPassword = query.getQueryParameter(ExternalSchemeSpecificPartProvider.PASSWORD);
        mPendingLoginPressed = Boolean.parseBoolean(query.getQueryParameter(ExternalSchemeSpecificPartProvider.LOGIN_PRESSED));
        String server = query.getQueryParameter(ExternalSchemeSpecificPartProvider.SERVER);
        // The listener is registered before connectToServer is called, so the status callback for
        // that connect is received.
        TrueConfSDK.getInstance().addTrueconfListener(this);
        if (TrueConfSDK.getInstance().isConnectedToServer()) {
            loginPending();
        } else if (server != null) {
            // With no server and no connection, nothing is started here, and the login waits for a
            // connection made from elsewhere.
            TrueConfSDK.getInstance().connectToServer(TrueConfSDK.getInstance().checkServer(server));
        }
    }

    private void loginPending() {
        // The listener is removed first; both the direct call from login and the posted call from
        // onServerStatus end up here.
        TrueConfSDK.getInstance().removeTrueconfListener(this);
        if (mPendingLogin != null) {
            TrueConfSDK.getInstance().loginAs(mPendingLogin, mPendingPassword, false, mPendingLoginPressed);
            mPendingLogin = null;
        }
        stopSelf();
    }

    private void open(Uri uri) {
        String part = uri.getSchemeSpecificPart();
        if (part == null) {
            return;
        }
        // The pair's first value is the action kind and its second is the target passed on, a peer
        // for callTo or a conference for joinConf.
        Pair<WebActions, String> action = WebActions.getWebActionCommand(part, true);
        switch (action.first) {
            case CALL:
                TrueConfSDK.getInstance().callTo(action.second);
                break;
            case CONFERENCE:
                TrueConfSDK.getInstance().joinConf(action.second);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServerStatus(boolean isConnected, String server, int port) {
        // Listeners can't be removed while they are being called: the login runs after.
        if (isConnected && mPendingLogin != null) {
            App.getHandler().post(this::loginPending);
        }
    }

    @Override
    public void onServerStateChanged() {
    }

    @Override
    public void onDestroy() {
        TrueConfSDK.getInstance().removeTrueconfListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
