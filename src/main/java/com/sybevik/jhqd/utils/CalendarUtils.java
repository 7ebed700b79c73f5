/*
 * Mirrors per-goal check-in reminders into the Android system calendar and keeps a local record of
 * them through CalendarDao. A goal gets up to seven one-minute events on consecutive days, each
 * with an alert at its start. They go into the first calendar the provider returns, or into a
 * local sync-adapter calendar created when there is none. Each CalendarGoalBean holds its
 * CalendarOneBean list, and the delete and update methods walk that list to reach the provider by
 * event id. Titles carry the defaultTitle prefix, and deleteCalendarEvent relies on that prefix to
 * find events by exact title.
 */
package com.sybevik.jhqd.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.calendar.CalendarGoalBean;
import com.sybevik.jhqd.bean.calendar.CalendarOneBean;
import com.sybevik.jhqd.db.dao.CalendarDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * 系统日历获取
 */

public class CalendarUtils {
    private static String CALANDER_URL = "content://com.android.calendar/calendars";
    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    /**
     * These name fields are built once, when the class is initialized, from the user info
     * MvpAppliaction holds at that moment; later changes to the user do not reach them in this
     * process.
     */
    private static String CALENDARS_NAME = "达目标日历提醒-" + UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo());
    private static String CALENDARS_ACCOUNT_NAME = "达目标-" + UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo());
    private static String CALENDARS_DISPLAY_NAME = "达目标-" + UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo());
    /**
     * Prefix added to every goal title before it becomes an event title, so it is part of the
     * exact string deleteCalendarEvent matches.
     */
    private static String defaultTitle = "签到提醒-";

    /**
     * Adds AppUtils.getCalDefaultTime() to the value DateUtils.getTime derives from the current
     * system time, then converts the sum with DateUtils.CSTToUTC.
     */
    public static long getThisDayRandomTime() {
        long time = DateUtils.getTime(DateUtils.FORMAT, DateUtils.getSystemTime());
        return DateUtils.CSTToUTC(time + AppUtils.getCalDefaultTime());
    }

    /**
     * Returns an offset of 21 hours plus a random whole minute from 0 to 59: for example, nextInt
     * returning 30 gives 75,600,000 + 1,800,000 = 77,400,000 ms.
     */
    public static long getRandomTime() {
        long s = 21 * 60 * 60 * 1000;//21点
        int m = new Random().nextInt(60) * 60 * 1000;//代表60分钟
        return s + m;
    }

    /**
     * 检查日历账户是否存在，存在则返回第一个账户的id，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // No projection or selection is passed, so every calendar row visible to the app is
        // considered and the id of the first row returned is used, whichever account owns it.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null,
                null, null, null);
        try {
            if (cursor == null) { // 查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) { // 存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a local calendar that is visible, synced, has owner access and uses the default time
     * zone; returns its row id, or -1 when the provider returns no URI.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        // Inserting into the calendars table is allowed only for a sync adapter, so the URI
        // carries CALLER_IS_SYNCADAPTER together with the same account name and type written in
        // the values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    // 检查是否存在日历账户并返回，不存在则添加
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // The inserted id is not returned directly; the table is queried again, so the
                // caller gets whatever row checkCalendarAccount finds first.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the new event id when both the event and its reminder are inserted, and 0 on any
     * failure, so callers test for a value above zero.
     */
    public static long addCalendar(Context context, String calendarTitle, long startTime) {
        int calId = checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return 0;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, calendarTitle);
        String calendarDescribe = "点击进入：http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd";
        event.put(CalendarContract.Events.DESCRIPTION, calendarDescribe);
        // 插入账户的id
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        String calendarLocation = "来自" + AppUtils.getAppName() + "的签到提醒";
        event.put(CalendarContract.Events.EVENT_LOCATION, calendarLocation);
        long start = startTime;
        // Each event spans 60,000 ms from its start, and updateCalendatById keeps the same span
        // when it moves an event.
        long end = start + 60 * 1000;
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); // 这个是时区，必须有，
        event.put(CalendarContract.Events.ALL_DAY, 0);

        // 添加事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
        if (newEvent == null) { // 添加日历事件失败直接返回
            return 0;
        }


        // 事件提醒的设定
        // 添加成功后返回一个地址
        long eventID = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        // A zero-minute alert fires at DTSTART itself.
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
        try {
            Uri uri = context.getContentResolver()
                    .insert(Uri.parse(CALANDER_REMIDER_URL), values);
            // A 0 from this point means the reminder insert failed; the event row inserted above
            // stays in place.
            if (uri == null) { // 添加事件提醒失败直接返回
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
        return eventID;
    }

    /**
     * 根据eventId删除日历
     */
    public static void deleteCalendatById(Context context, long eventId) {
        try {
            // Deletes a single event row by id; any provider exception is ignored, so the caller
            // cannot tell whether the row existed.
            Uri deleteEventUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), eventId);
            context.getContentResolver().delete(deleteEventUri, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * 根据eventId修改日历相关
     */
    private static void updateCalendatById(Context context, String newTitle, long eventId, long startTime) {
        // Changes the title and start of one event and resets its end to one minute later;
        // exceptions are ignored, as in deleteCalendatById.
        try {
            ContentValues updateValues = new ContentValues();
            updateValues.put(CalendarContract.Events.TITLE, newTitle);
            updateValues.put(CalendarContract.Events.DTSTART, startTime);
            updateValues.put(CalendarContract.Events.DTEND, startTime + 60 * 1000);
            Uri updateUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), eventId);
            context.getContentResolver().update(updateUri, updateValues, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * 根据目标创建日历通知
     *
     * @param chagellendId 目标id
     * @param endTime      目标结束时间
     * @param oneTime      第一次提醒时间
     * @param moreDays     加多少天
     */
    public static void createCalendarByGoal(Context context, int chagellendId, String calendarTitle, long endTime, long oneTime, int moreDays) {
        if (context != null) {
            // The title is prefixed before the old events are deleted, so the search matches the
            // titles addAllCalendar stores.
            calendarTitle = defaultTitle + calendarTitle;
            deleteCalendarEvent(context, calendarTitle);//首先删除存在的calendar
            CalendarGoalBean calendarBean = new CalendarGoalBean();
            calendarBean.setChallengeId(chagellendId);
            calendarBean.setEndTime(endTime);
            // The stored remindTime is the first event's time: with oneTime T and moreDays 2 it is
            // T + 172,800,000 ms, the same instant addAllCalendar uses for the first event.
            calendarBean.setRemindTime(oneTime + moreDays * 24 * 60 * 60 * 1000);
            calendarBean.setIsRemind(0);
            CalendarDao calendarDao = new CalendarDao();
            // Replaces any record already kept for this goal id; events left from that record were
            // removed above only through the title search.
            if (calendarDao.queryById(chagellendId) != null) {
                calendarDao.delete(chagellendId);
            }

            Collection<CalendarOneBean> addCalendarBeans = addAllCalendar(context, calendarTitle, oneTime, calendarBean, moreDays);
            calendarBean.setCalendarOneBeans(addCalendarBeans);
            calendarDao.add(calendarBean);
        }
    }

    /**
     * 根据7天添加7个calendar
     */
    private static Collection<CalendarOneBean> addAllCalendar(Context context, String calendarTitle, long oneTime, CalendarGoalBean calendarBean, int moreDays) {
        // The first event falls moreDays days after oneTime and each later one a day after the
        // previous, so moreDays 1 gives T+1d through T+7d.
        Collection<CalendarOneBean> calendarOneBeans = new ArrayList<>();
        int week = 7;

        for (int j = 0; j < week; j++) {
            if (j > 0) {
                oneTime += 24 * 60 * 60 * 1000;
            } else {
                oneTime += moreDays * 24 * 60 * 60 * 1000;
            }
            long addId = addCalendar(context, calendarTitle, oneTime);
            // Only inserts that returned a positive id are recorded, so the list can hold fewer
            // than seven entries, and the missing days are not retried.
            if (addId > 0) {
                CalendarOneBean calendarOneBean = new CalendarOneBean();
                calendarOneBean.setEventId(addId);
                calendarOneBean.setName(calendarTitle);
                calendarOneBean.setRamindTime(oneTime);
                calendarOneBean.setCalendarGoalBean(calendarBean);
                calendarOneBeans.add(calendarOneBean);
            }
        }
        return calendarOneBeans;
    }

    /**
     * 删除全部数据
     */
    public static void deleteCalendarByALl(Context context) {
        // Removes every goal's events from the system calendar and then calls
        // calendarDao.userLoginOut; nothing runs unless at least one goal record exists.
        CalendarDao calendarDao = new CalendarDao();
        List<CalendarGoalBean> calendarBeans = calendarDao.queryAll();
        if (calendarBeans != null && calendarBeans.size() > 0) {
            for (CalendarGoalBean calendarGoalBean : calendarBeans) {
                Collection<CalendarOneBean> calendarOneBeans = calendarGoalBean.getCalendarOneBeans();
                if (calendarOneBeans.size() > 0) {
                    CalendarOneBean calendarOneBean1 = null;
                    for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                        // The first entry is kept only for its name; entries are created with one
                        // shared title, so a single title search also catches that goal's events
                        // that are missing from the list.
                        if (calendarOneBean1 == null) {
                            calendarOneBean1 = calendarOneBean;
                        }
                        deleteCalendatById(context, calendarOneBean.getEventId());
                    }
                    deleteCalendarEvent(context, calendarOneBean1.getName());
                }

            }
            calendarDao.userLoginOut();
        }
    }

    /**
     * 根据目标删除日历提醒
     *
     * @param chagellendId 目标id
     */
    public static void deleteCalendarByGoal(Context context, int chagellendId) {
        // Deletes one goal's events by id, then by its first entry's title, and finally drops the
        // goal record; an unknown id does nothing.
        CalendarDao calendarDao = new CalendarDao();
        CalendarGoalBean calendarBean = calendarDao.queryById(chagellendId);
        if (calendarBean != null) {
            Collection<CalendarOneBean> calendarOneBeans = calendarBean.getCalendarOneBeans();
            if (calendarOneBeans.size() > 0) {
                CalendarOneBean calendarOneBean1 = null;
                for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                    if (calendarOneBean1 == null) {
                        calendarOneBean1 = calendarOneBean;
                    }
                    deleteCalendatById(context, calendarOneBean.getEventId());
                }
                deleteCalendarEvent(context, calendarOneBean1.getName());
            }
            calendarDao.delete(chagellendId);
        }
    }

    /**
     * 根据目标删除某一天的日历
     *
     * @param chagellendId 目标id
     */
    public static void deleteCalendarByGoalDay(Context context, int chagellendId, long time) {
        // Removes only entries whose reminder time and the given time yield equal
        // DateUtils.getTime values under DateUtils.FORMAT, both from the system calendar and from
        // the local record; the goal's remindTime is left unchanged.
        CalendarDao calendarDao = new CalendarDao();
        CalendarGoalBean calendarBean = calendarDao.queryById(chagellendId);
        if (calendarBean != null) {
            Collection<CalendarOneBean> calendarOneBeans = calendarBean.getCalendarOneBeans();
            if (calendarOneBeans.size() > 0) {
                for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                    if (DateUtils.getTime(DateUtils.FORMAT, calendarOneBean.getRamindTime()) == DateUtils.getTime(DateUtils.FORMAT, time)) {
                        deleteCalendatById(context, calendarOneBean.getEventId());
                        calendarDao.deleteOne(calendarOneBean);
                    }
                }
            }
        }
    }

    /**
     * 根据目标修改日历标题
     *
     * @param chagellendId  目标id
     * @param calendarTitle 新标题
     */
    public static void updateCalendarByGoalTitle(Context context, int chagellendId, String calendarTitle) {
        // Renames every event of a goal to the prefixed new title; an empty title leaves the
        // events as they are, but the goal record is still written back.
        CalendarDao calendarDao = new CalendarDao();
        CalendarGoalBean calendarBean = calendarDao.queryById(chagellendId);
        if (calendarBean != null) {
            Collection<CalendarOneBean> calendarOneBeans = calendarBean.getCalendarOneBeans();
            if (calendarOneBeans.size() > 0 && !TextUtils.isEmpty(calendarTitle)) {
                calendarTitle = defaultTitle + calendarTitle;
                for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                    // Entries that already carry the prefixed title are skipped; the others keep
                    // their stored reminder time, because it is passed as the new start.
                    if (!calendarOneBean.getName().equals(calendarTitle)) {
                        updateCalendatById(context, calendarTitle, calendarOneBean.getEventId(), calendarOneBean.getRamindTime());
                        calendarOneBean.setName(calendarTitle);
                        calendarDao.updateOne(calendarOneBean);
                    }
                }
            }
            calendarDao.update(calendarBean);
        }
    }

    /**
     * isShow follows the stored isRemind convention, where 0 means reminders are on:
     * createCalendarByGoal stores 0, and this method re-adds events for 0 and deletes them
     * otherwise.
     */
    public static void updateCalendarByGoal(Context context, int chagellendId, int isShow, long remindTime, String calendarTitle, int moreDays) {
        CalendarDao calendarDao = new CalendarDao();
        CalendarGoalBean calendarBean = calendarDao.queryById(chagellendId);
        // Without a local record, the only cleanup possible is the title search.
        if (calendarBean == null) {
            deleteCalendarEvent(context, defaultTitle + calendarTitle);
        } else {
            Collection<CalendarOneBean> calendarOneBeans = calendarBean.getCalendarOneBeans();
            if (calendarOneBeans.size() > 0) {
                if (calendarBean.getIsRemind() != isShow) {//说明状态改变了
                    calendarBean.setIsRemind(isShow);
                    if (isShow == 0) {
                        long oneTime = calendarBean.getRemindTime();
                        // Re-added events start at remindTime when it is positive and differs from
                        // the stored time, otherwise at the stored remindTime, and fall on
                        // consecutive days.
                        if ((calendarBean.getRemindTime() != remindTime) && remindTime > 0) {//说明时间也改变了
                            oneTime = remindTime;
                        }
                        int i = 0;
                        for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                            if (i > 0) oneTime += 24 * 60 * 60 * 1000;
                            long addId = addCalendar(context, calendarOneBean.getName(), oneTime);
                            // The new id replaces the stored one even when addCalendar returned 0
                            // after a failed insert.
                            calendarOneBean.setEventId(addId);//更新eventId
                            calendarDao.updateOne(calendarOneBean);
                            i++;
                        }

                    } else {
                        int i = 0;
                        for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                            deleteCalendatById(context, calendarOneBean.getEventId());
                            // An event id of 0 records that the entry currently has no event in
                            // the system calendar.
                            calendarOneBean.setEventId(0);//清空EventId
                            calendarDao.updateOne(calendarOneBean);
                            i++;
                        }
                    }

                }
                // Runs after the toggle above, so when reminders are switched on together with a
                // new time, the events just added at remindTime are then moved to
                // DateUtils.UTCToCST(remindTime) and the following days, and that converted value
                // becomes the stored remindTime.
                if (remindTime > 0 && calendarBean.getRemindTime() != remindTime && calendarBean.getIsRemind() == 0) {
                    long oneTime = DateUtils.UTCToCST(remindTime);
                    calendarBean.setRemindTime(oneTime);
                    int i = 0;
                    for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                        if (i > 0) {
                            oneTime += 24 * 60 * 60 * 1000;
                        }
                        updateCalendatById(context, calendarOneBean.getName(), calendarOneBean.getEventId(), oneTime);
                        calendarOneBean.setRamindTime(oneTime);
                        calendarDao.updateOne(calendarOneBean);
                        i++;
                    }
                }
            }
            // The goal record, including any new isRemind and remindTime, is written back whenever
            // it exists, even when it has no entries.
            calendarDao.update(calendarBean);
        }
    }

    /**
     * 根据标题删除该calendar
     */
    private static void deleteCalendarEvent(Context context, String calendarTitle) {
        // Scans every event row in the provider and deletes each one whose title equals
        // calendarTitle exactly; a null or empty title deletes nothing.
        Cursor eventCursor = null;
        try {
            eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL),
                    null, null, null, null);
            if (eventCursor != null) {
                if (eventCursor.getCount() > 0) {
                    eventCursor.moveToFirst();
                    while (eventCursor.isAfterLast() == false) {
                        String title = eventCursor
                                .getString(eventCursor.getColumnIndex("title"));
                        if (!TextUtils.isEmpty(calendarTitle) && calendarTitle.equals(title)) {
                            // Calendars._ID and Events._ID both name the _id column, so this reads
                            // the event's own id.
                            int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID)); // 取得id
                            Uri deleteEventUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), id);
                            context.getContentResolver().delete(deleteEventUri, null, null);
                        }
                        eventCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the finally block closes the cursor on every path.
            LogUtils.e(e.getMessage());
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
