/*
 * Groups five callback interfaces by topic: conference, login, server status, user status and
 * chat. Conference callbacks pass a sender id and display name.
 */
package com.vc.interfaces;

import com.vc.data.enums.tUserPresStatus;

/**
 * Callbacks the SDK gives the client application; a listener implements those it needs and
 * registers through TrueConfSDK.addTrueconfListener.
 */
public interface TrueConfListener {

    interface ConferenceEventsCallback {
        void onConferenceStart();

        void onConferenceEnd();

        void onInvite(String from, String name);

        void onAccept(String from, String name);

        void onReject(String from, String name);

        void onRejectTimeout(String from, String name);

        void onRecordRequest(String from, String name);
    }

    interface LoginEventsCallback {
        void onLogin(boolean isLoggedIn, String userId);

        void onLogout();
    }

    interface ServerStatusEventsCallback {
        /**
         * onServerStatus reports the connection with its server and port. onServerStateChanged
         * carries no data, so the listener reads any state it needs itself.
         */
        void onServerStatus(boolean isConnected, String server, int port);

        void onServerStateChanged();
    }

    interface UserStatusEventsCallback {
        void onUserStatusUpdate(String userId, tUserPresStatus status);
    }

    interface ChatEventsCallback {
        void onChatMessageReceived(String fromId, String fromName, String message, String toId);
    }
}
