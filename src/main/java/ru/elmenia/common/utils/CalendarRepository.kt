/*
 * Adds, removes and checks device calendar events for a booked appointment, and remembers which
 * bookings have events. addCalendarEvent picks a visible calendar, builds the event from the
 * application's session info and inserts it with two reminders. It then stores the booking id and
 * the event id in default shared preferences. deleteCalendarEvent and checkCalendarEventIsAdded
 * read that same stored state: a comma-joined list of booking ids under one key, plus one key per
 * booking id holding its event id.
 */
package ru.elmenia.common.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract

import androidx.preference.PreferenceManager

import java.util.Calendar
import java.util.TimeZone

import ru.elmenia.medcabinet.share.SchedApplication

class CalendarRepository(private val context: Context) {

    /**
     * Projection order matters: getDefaultCalendarId reads IS_PRIMARY by position 3, so reordering
     * this array changes which column it compares.
     */
    val calendarFields = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.NAME,
        CalendarContract.Calendars.VISIBLE,
        CalendarContract.Calendars.IS_PRIMARY
    )

    private val PREF_LIST_CALENDAR_EVENTS = "PREF_LIST_CALENDAR_EVENTS"

    /*
    *  Ищет в календаре устройства главный календарь
    *  В некоторых устройствах нет календаря по умолчанию
    * */
    @SuppressLint("MissingPermission")
    private fun getDefaultCalendarId(): String? {
        // Only visible calendars are queried, ordered by id, so the fallback below is the visible
        // calendar with the lowest id.
        val uri = CalendarContract.Calendars.CONTENT_URI

        val calendars: Cursor? =
            context.contentResolver.query(uri, calendarFields,
                "${CalendarContract.Calendars.VISIBLE} = 1",
                null,
                "${CalendarContract.Calendars._ID} ASC")

        // Zero visible calendars throws, and the exception propagates out of addCalendarEvent
        // before anything is inserted.
        if (calendars?.count == 0)
            throw Exception("На данном устройстве не найдено ни одного календаря")

        calendars?.moveToFirst()

        return if (calendars?.count == 1)
            calendars.getString(calendars.getColumnIndex(calendarFields[0]))
        else {
            // With several calendars, returns the first row whose IS_PRIMARY is "1". For ids 1, 2,
            // 3 with only 3 primary, it steps past 1 and 2 and returns "3". If none is primary,
            // the cursor is rewound and the lowest id is used.
            for (i in 0 until calendars?.count!!) {
                if (calendars.getString(3) == "1") {
                    return calendars.getString(calendars.getColumnIndex(calendarFields[0]))
                } else {
                    calendars.moveToNext()
                }
            }
            calendars.moveToFirst()
            calendars.getString(calendars.getColumnIndex(calendarFields[0]))
        }
    }


    /*
    *  Если разрешение предоставлено и календарь существует, событие со специалистом, адресом и временем приема
    *  будет добавлено в календарь по данной записи
    * */
    @SuppressLint("MissingPermission")
    fun addCalendarEvent() {
        // Needs the booking's session info filled first: times, title and location come from
        // scheduleItem, doctorItem and filialItem, falling back to scheduleRecListItem when those
        // are null.
        val calendarId = getDefaultCalendarId() ?: ""

        val app = (context.applicationContext as SchedApplication)
        val filial = app.controller.sessionInfo.filialItem
        val doctor = app.controller.sessionInfo.doctorItem
        val schedule = app.controller.sessionInfo.scheduleItem
        val contentResolver = context.contentResolver
        var start = 0L
        var end = 0L

        if (schedule != null) {
            start = Calendar.getInstance().apply {
                time = (schedule.startDateTime)
            }.timeInMillis
            end = Calendar.getInstance().apply {
                time = (schedule.endDateTime)
            }.timeInMillis
        } else {
            val schedule2 = app.controller.sessionInfo.scheduleRecListItem
            start = Calendar.getInstance().apply {
                time = (schedule2.startDateTime)
            }.timeInMillis

            end = Calendar.getInstance().apply {
                time = (schedule2.endDateTime)
            }.timeInMillis
        }

        // For an employee profile the title is the client's pName instead of a doctor name.
        val title = if (app.controller.activeProfile.isEmployee)
            app.controller.clientAuth.clientMainInfo.pName
        else if (doctor == null) app.controller.sessionInfo.scheduleRecListItem.dName
        else doctor.dName

        val filialName = if (filial == null) app.controller.sessionInfo.scheduleRecListItem.fName else filial.fName

        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, end)
            put(CalendarContract.Events.TITLE, "Запись на прием: $title")
            put(CalendarContract.Events.EVENT_LOCATION, filialName)
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }

        val uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        // The event id is parsed from the last segment of the returned URI; it links the reminders
        // and the stored mapping to this event.
        val eventID = uri!!.lastPathSegment!!.toLong()

        //Reminder 1day
        values.clear()
        values.put(CalendarContract.Reminders.EVENT_ID, eventID)
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        // Two alerts are added: 24 * 60 = 1440 minutes (one day) and 60 minutes before the start.
        values.put(CalendarContract.Reminders.MINUTES, 24 * 60)
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)

        //Reminder 1hour
        values.clear()
        values.put(CalendarContract.Reminders.EVENT_ID, eventID)
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        values.put(CalendarContract.Reminders.MINUTES, 60)
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)

        // The stored booking id is scheduleRecListItem.schedId when there is no scheduleItem,
        // reserveSchedId when scheduleItem's schedId is null or blank, otherwise that schedId.
        onCalendarEventAdded(
            if (schedule == null)
                app.controller.sessionInfo.scheduleRecListItem.schedId
            else if (schedule.schedId.isNullOrBlank())
                app.controller.sessionInfo.scheduleRecReserveInfo.reserveSchedId
            else schedule.schedId, eventID.toString()
        )
    }

    // Сохраняем  Id  записи пользователя и  id события календаря для последующего создания/удаления событий в
    // календаре устройства
    private fun onCalendarEventAdded(id: String, eventID: String) {
        // joinToString separates with ", " and an empty preference splits to [""]. Starting from
        // "", adding 42 stores ", 42", and then adding 57 stores ", 42, 57", so readers must trim.
        // Adding the same id twice stores it twice.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        prefs.getString(PREF_LIST_CALENDAR_EVENTS, "")?.split(",")?.toMutableList()?.apply {
            add(id)
            prefs.edit().putString(PREF_LIST_CALENDAR_EVENTS, joinToString()).apply()
        }

        // Per-booking key holding the calendar event id, read by deleteCalendarEvent.
        prefs.edit().putString(id, eventID).apply()
    }

    //Удаляет событие из календаря устройства
    @SuppressLint("MissingPermission")
    fun deleteCalendarEvent(id: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val eventId = prefs.getString(id, "")

        // Without a stored event id nothing is deleted and the id list is left unchanged.
        if (eventId.isNullOrBlank()) return

        val deleteIntent = ContentUris.withAppendedId(
            CalendarContract.Events.CONTENT_URI,
            eventId.toLong()
        )

        context.contentResolver.delete(deleteIntent, null, null)

        // Drop the record id from the stored list and remove its event id key.
        prefs.getString(PREF_LIST_CALENDAR_EVENTS, "")?.split(",")?.map { it.trim() }?.filter { it != id }?.let {
            prefs.edit().putString(PREF_LIST_CALENDAR_EVENTS, it.joinToString()).remove(id).apply()
        }
    }

    // Проверяет если событие в календаре для данной записи
    fun checkCalendarEventIsAdded(id: String): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val listEvents =
            prefs.getString(PREF_LIST_CALENDAR_EVENTS, "")?.split(",") ?: return false
        // Only the stored id list is consulted, not the calendar itself; spaces are stripped so
        // entries like " 42" match.
        return listEvents.any { it.replace(" ", "") == id }
    }
}
