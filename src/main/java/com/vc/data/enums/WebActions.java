/*
 * Parses the command part of a link into a WebActions constant and its argument.
 */
package com.vc.data.enums;

import android.net.Uri;
import android.util.Pair;

/**
 * Actions a link can name, as "command:argument" after the scheme, e.g. "callto:user".
 */
public enum WebActions {
    UNKNOWN(""),
    CALL("callto"),
    CHAT("chat"),
    HISTORY("history"),
    PROFILE("profile"),
    CONFERENCE("conference"),
    ADD_TO_AB("addtoab"),
    BAN("ban"),
    BAN_ABUSE("banabuse"),
    REMOVE_FROM_AB("removefromab"),
    UNBAN("unban");

    private final String command;

    WebActions(String command) {
        this.command = command;
    }

    /**
     * Splits a link's scheme-specific part, with or without leading slashes, into the action and
     * its argument; the argument is URL-decoded when decode is set. An unknown command is UNKNOWN.
     */
    public static Pair<WebActions, String> getWebActionCommand(String schemeSpecificPart, boolean decode) {
        String part = schemeSpecificPart;
        // Any number of leading slashes is removed, so "//chat:x" and "chat:x" parse the same way.
        while (part.startsWith("/")) {
            part = part.substring(1);
        }
        // Only the first colon splits: "chat:a:b" gives command "chat" and argument "a:b", and
        // "history" with no colon gives an empty argument.
        int colon = part.indexOf(':');
        String command = colon < 0 ? part : part.substring(0, colon);
        String argument = colon < 0 ? "" : part.substring(colon + 1);
        if (decode) {
            // Only the argument is decoded: "callto:alice%20b" yields "alice b".
            argument = Uri.decode(argument);
        }
        for (WebActions action : values()) {
            // Commands match ignoring case. UNKNOWN is skipped, so it only comes from the fallback
            // below, which still keeps the argument.
            if (action != UNKNOWN && action.command.equalsIgnoreCase(command)) {
                return new Pair<>(action, argument);
            }
        }
        return new Pair<>(UNKNOWN, argument);
    }
}
