/*
 * Formats the current moment with the device's date and time settings, date first, separated by a
 * space.
 */
package com.vc.utils.convertvalues;

import android.text.format.DateFormat;

import com.vc.app.App;

import java.util.Date;

public final class DateTimeHelper {

    private DateTimeHelper() {
    }

    /**
     * The current date and time in the user's date and time formats.
     */
    public static String getDateTimeInPreferredFormat() {
        // One Date serves both parts, so they show the same instant.
        Date now = new Date();
        return DateFormat.getDateFormat(App.getAppContext()).format(now) + " "
                + DateFormat.getTimeFormat(App.getAppContext()).format(now);
    }
}
