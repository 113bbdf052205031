/*
 * Converts between the ids used for calls and what a user types or sees.
 */
package com.vc.utils.contacts;

public final class ContactNormalizer {

    private static final String PHONE_PREFIX = "#tel:";

    private ContactNormalizer() {
    }

    /**
     * Removes a call prefix such as "#tel:" from the start of an id.
     */
    public static String trimCallPrefix(String prefix, String id) {
        // Matching ignores case, so "#TEL:123" also loses its prefix; prefix must not be null.
        if (id != null && id.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return id.substring(prefix.length());
        }
        return id;
    }

    /**
     * A search input that is a phone number ("+7 (900) 123-45-67") becomes the id of that number
     * ("#tel:+79001234567"); any other input is returned trimmed.
     */
    public static String mapSearchInputIfNeed(String input) {
        String trimmed = input.trim();
        // Spaces, parentheses and hyphens are dropped; at least three digits with an optional
        // leading plus count as a number, so "12" stays "12".
        String digits = trimmed.replaceAll("[\\s()\\-]", "");
        if (digits.matches("\\+?\\d{3,}")) {
            return PHONE_PREFIX + digits;
        }
        return trimmed;
    }
}
