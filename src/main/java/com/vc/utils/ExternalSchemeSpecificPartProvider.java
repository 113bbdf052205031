/*
 * Builds the string that ExternalSchemeHelperService parses back: the login command, a colon, and
 * a URL-encoded query of all ten parameters.
 */
package com.vc.utils;

import android.net.Uri;

/**
 * Packs login parameters into the scheme-specific part ExternalSchemeHelperService handles:
 * "login:server=...&login=...&...".
 */
public final class ExternalSchemeSpecificPartProvider {

    /**
     * LOGIN_COMMAND and LOGIN share the same text but play different roles: the first is the
     * prefix before the colon, the second is a query key.
     */
    public static final String LOGIN_COMMAND = "login";
    public static final String SERVER = "server";
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String DISPLAY_NAME = "displayName";
    public static final String PIN_CODE = "pin";
    public static final String USE_DEFAULT = "useDefault";
    public static final String USE_SSL = "ssl";
    public static final String NOT_IN_LIST = "notInList";
    public static final String ANONYMOUS = "anonymous";
    public static final String LOGIN_PRESSED = "loginPressed";

    private ExternalSchemeSpecificPartProvider() {
    }

    public static String provide(String server, String login, String password, String displayName, String pinCode,
                                 boolean useDefault, boolean useSSL, boolean isNotInList, boolean isAnonymous,
                                 boolean loginPressed) {
        // appendQueryParameter encodes every value, so a password containing "&" or "=" does not
        // split into extra parameters; booleans are written as "true" or "false", the form
        // Boolean.parseBoolean reads back.
        Uri.Builder query = new Uri.Builder()
                .appendQueryParameter(SERVER, server)
                .appendQueryParameter(LOGIN, login)
                .appendQueryParameter(PASSWORD, password)
                .appendQueryParameter(DISPLAY_NAME, displayName)
                .appendQueryParameter(PIN_CODE, pinCode)
                .appendQueryParameter(USE_DEFAULT, String.valueOf(useDefault))
                .appendQueryParameter(USE_SSL, String.valueOf(useSSL))
                .appendQueryParameter(NOT_IN_LIST, String.valueOf(isNotInList))
                .appendQueryParameter(ANONYMOUS, String.valueOf(isAnonymous))
                .appendQueryParameter(LOGIN_PRESSED, String.valueOf(loginPressed));
        // getEncodedQuery keeps the percent-encoding; for example, server "a" and login "b" give
        // "login:server=a&login=b&...".
        return LOGIN_COMMAND + ":" + query.build().getEncodedQuery();
    }
}
