/*
 * Adds reminder events to the device calendar through the CalendarContract content provider.
 * addCalendarEvent first gets a calendar id from getOrCreateCalendarId. That method queries for
 * any existing calendar, and only when none is found does it insert one through addCalendarAccount
 * and query again. With an id, it inserts an event row and then a reminder row tied to the new
 * event's id. When no id can be found or an insert returns null, the code returns -1 or returns
 * early instead of going on.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import logging.Logger2

import java.util.Calendar
import java.util.TimeZone

class CalendarUtils {

    companion object {

        /**
         * Inserts a new calendar row and returns its id, parsed from the URI the provider returns,
         * or -1 when insert returns null.
         */
        fun addCalendarAccount(context: Context): Long {
            val timeZone = TimeZone.getDefault()
            val value = ContentValues()
            value.put(CalendarContract.Calendars.NAME, "appcalendar")
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, "user@mail.example")
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.calendar")
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "appcalendar")
            value.put(CalendarContract.Calendars.VISIBLE, 1)
            value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            value.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER
            )
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "user@mail.example")
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

            var calendarUri = CalendarContract.Calendars.CONTENT_URI
            // The provider only lets sync adapters insert Calendars rows, so the URI carries
            // CALLER_IS_SYNCADAPTER together with the same account name and type as the row
            // values.
            calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "user@mail.example")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.calendar")
                .build()

            val result = context.contentResolver.insert(calendarUri, value) ?: return -1
            return ContentUris.parseId(result)
        }

        fun addCalendarEvent(
            context: Context?,
            title: String,
            description: String?,
            startTime: Long, //时间戳
            alertDays: Int,
        ) {
            // A null context makes the whole call a no-op.
            if (context == null) return
            val calId = getOrCreateCalendarId(context)
            // A negative id means neither the query nor creating an account produced a calendar.
            if (calId < 0) {

                Logger2.log("获取账户id失败直接返回，添加日历事件失败")
                return
            }

            // Setting and reading back the same millis leaves start equal to startTime; the
            // Calendar only carries the value through.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTime
            val start = calendar.time.time
            // The event always lasts 10 minutes, so a startTime of 1,000,000 ms gives an end of
            // 1,600,000 ms.
            calendar.timeInMillis = startTime + 10 * 60 * 1000
            val end = calendar.time.time

            var values = ContentValues()

            //事件
            values.put(CalendarContract.Events.TITLE, title)
            values.put(CalendarContract.Events.DESCRIPTION, description)
            values.put(CalendarContract.Events.CALENDAR_ID, calId)
            values.put(CalendarContract.Events.DTSTART, start)
            values.put(CalendarContract.Events.DTEND, end)
            values.put(CalendarContract.Events.HAS_ALARM, 1)//提醒
            // The event time zone is this fixed id, while addCalendarAccount gives the calendar
            // the device's default zone.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")

            var eventUri = Uri.parse("content://com.android.calendar/events")
            // If the event insert returns null, no reminder is written.
            var eventUri1 = context.contentResolver.insert(eventUri, values) ?: return
            //提醒
            values = ContentValues()
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri1))
            // MINUTES counts back from the event start, so alertDays 1 gives 1440 and alertDays 0
            // alerts at the start time.
            values.put(CalendarContract.Reminders.MINUTES, alertDays * 24 * 60)
            values.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
            var eventUri2 = Uri.parse("content://com.android.calendar/reminders")
            // The reminder insert result is not checked.
            context.contentResolver.insert(eventUri2, values)
        }

        /**
         * Re-queries after creating an account because addCalendarAccount returns a Long row id
         * and this method hands back the Int from queryCalendarId; if the re-query still finds
         * nothing, the result is -1.
         */
        fun getOrCreateCalendarId(context: Context): Int {
            var id = queryCalendarId(context)
            if (id < 0) {
                val addCalendar = addCalendarAccount(context)
                if (addCalendar >= 0) {
                    id = queryCalendarId(context)
                } else {
                    id = -1
                }
            }
            return id
        }

        /**
         * Queries every calendar with no selection and returns the _ID of the first row, whatever
         * account it belongs to, or -1 for a null or empty cursor.
         */
        fun queryCalendarId(context: Context): Int {
            var calendarUri = CalendarContract.Calendars.CONTENT_URI
            var result: Cursor? = null
            try {
                // 去查询现有账户是否存在
                result = context.contentResolver
                    .query(
                        calendarUri,
                        null,
                        null,
                        null,
                        null
                    )
                if (result != null) {
                    if (result.count > 0) {
                        if (result.moveToFirst()) {
                            val idColumn = result.getColumnIndex(CalendarContract.Calendars._ID)
                            return result.getInt(idColumn)
                        }
                    }
                }
                return -1
            } finally {
                // The finally runs on each return path inside the try, so the cursor is closed
                // whether an id or -1 is returned.
                result?.close()
            }
        }
    }
}
