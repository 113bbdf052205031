package com.vc.model;

import android.net.Uri;

import com.vc.app.App;

/**
 * Addresses the server publishes.
 */
public final class PropertiesChecker {

    private PropertiesChecker() {
    }

    /**
     * The web address under which the server's public conferences open, or empty without a
     * server.
     */
    public static String getUrlPublicConference() {
        String server = App.getManagers().getAppLogic().getJniManager().GetServerAddress();
        return server == null || server.isEmpty() ? "" : "https://" + server + "/c/";
    }

    /**
     * The web address of the public conference with this id.
     */
    public static String getUrlPublicConference(String id) {
        String base = getUrlPublicConference();
        // The id is percent-encoded, so spaces or slashes in it stay inside one path segment; with
        // no server the result stays empty.
        return base.isEmpty() ? "" : base + Uri.encode(id);
    }
}
