/*
 * Formats dates for display in the device's first configured locale, builds calendar dates from
 * year, month and day, and rewrites server dates from yyyyMMdd to dd.MM.yyyy.
 */
package ru.elmenia.common.utils

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.elmenia.protocol.ScheduleRequest

object DateUtils {

    /**
     * The first locale of the current configuration, else the JVM default.
     */
    private fun locale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    /** The month and year, e.g. "март 2024". */
    @JvmStatic
    fun getMonthAndYear(context: Context, date: Date): String =
        SimpleDateFormat("LLLL yyyy", locale(context)).format(date)

    /**
     * Only the instant is passed on, so the calendar's own time zone is ignored and the
     * formatter's default zone applies.
     */
    @JvmStatic
    fun getMonthAndYear(context: Context, calendar: Calendar): String = getMonthAndYear(context, calendar.time)

    /** The day as the booking confirmation shows it, e.g. "5 марта 2024, вторник". */
    @JvmStatic
    fun getConfirmationMonthDate(context: Context, date: Date): String =
        SimpleDateFormat("d MMMM yyyy, EEEE", locale(context)).format(date)

    /** The short day of the week, e.g. "вт". */
    @JvmStatic
    fun getDayOfWeek(context: Context, date: Date): String =
        SimpleDateFormat("EE", locale(context)).format(date)

    /** The interval as the schedule item gives it, e.g. "09:00 - 09:30". */
    @JvmStatic
    fun buildScheduleTimeInterval(item: ScheduleRequest.ScheduleItem): String = item.timeInterval

    /** Midnight of the day; month counts from 1, so encodeDate(1990, 1, 1) is 1 January 1990. */
    @JvmStatic
    fun encodeDate(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply {
            // clear zeroes the time fields, so no hour or millisecond of the current time remains.
            // The calendar is lenient, so encodeDate(1990, 2, 30) rolls over to 2 March 1990.
            clear()
            set(year, month - 1, day)
        }.time

    /** A server date (yyyyMMdd) as dd.MM.yyyy; text that is not such a date is shown as it is. */
    @JvmStatic
    fun parseDate(serverDate: String?): String {
        // Null and empty input give an empty string.
        if (serverDate.isNullOrEmpty()) return ""
        return try {
            // Locale.ROOT keeps the digits and patterns independent of the device locale.
            // "19900101" gives "01.01.1990"; parse reads from the start and ignores trailing text,
            // and the lenient parser rolls a month 13 into the next year.
            SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(serverDate)!!)
        } catch (e: ParseException) {
            // Text with no readable date at its start, e.g. "abc", is returned unchanged.
            serverDate
        }
    }
}
