/*
 * Replaces smile codes in a text with emoji and returns a new SpannableString built from the
 * replaced plain string.
 */
package com.vc.data.chat;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns the smile codes typed in chat into the emoji they stand for.
 */
public final class ChatSmiles {

    /**
     * Codes and emoji, longer codes first so ":-)" is not taken for ":)".
     */
    private static final String[][] SMILES = {
            {":!:", "\uD83D\uDD14"},
            {":-)", "\uD83D\uDE42"},
            {":)", "\uD83D\uDE42"},
            {":-(", "\uD83D\uDE41"},
            {":(", "\uD83D\uDE41"},
            {";)", "\uD83D\uDE09"},
            {":D", "\uD83D\uDE03"},
    };

    private ChatSmiles() {
    }

    public static SpannableString makeSmiles(SpannableString text, Context context) {
        String result = text.toString();
        for (String[] smile : SMILES) {
            // Each pass replaces every occurrence of one code in the output of the previous pass,
            // so "a :D b" comes back with ":D" swapped for its emoji.
            result = result.replace(smile[0], smile[1]);
        }
        return new SpannableString(result);
    }
}
