/*
 * Turns a host name into the ASCII form java.net.IDN gives, with unassigned code points allowed.
 */
package com.vc.utils.network;

import java.net.IDN;

public final class SafeIdn {

    private SafeIdn() {
    }

    /**
     * The ASCII (punycode) form of a host name; a name IDN can't convert is returned as it is.
     */
    public static String toASCII(String input) {
        try {
            return IDN.toASCII(input, IDN.ALLOW_UNASSIGNED);
        } catch (IllegalArgumentException e) {
            // A rejected name, such as one with a label over 63 characters, comes back unchanged.
            return input;
        }
    }
}
