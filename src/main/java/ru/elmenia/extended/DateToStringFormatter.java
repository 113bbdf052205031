/*
 * Wraps one SimpleDateFormat, built once from the pattern in the default locale and reused for
 * every date. A null date gives an empty string.
 */
package ru.elmenia.extended;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the dates of list headers, e.g. "05 марта 2024, вт" with the default pattern in a
 * Russian locale.
 */
public class DateToStringFormatter {

    private final SimpleDateFormat dateFormat;

    public DateToStringFormatter() {
        // The default pattern gives the day, the full month name, the year and the short weekday.
        this("dd MMMM yyyy, E");
    }

    public DateToStringFormatter(String pattern) {
        dateFormat = new SimpleDateFormat(pattern);
    }

    public String getFormattedDate(Date date) {
        return date == null ? "" : dateFormat.format(date);
    }
}
