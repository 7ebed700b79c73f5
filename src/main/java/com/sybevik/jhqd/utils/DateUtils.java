/*
 * Date helpers built around a server clock offset. setServiceTime stores server minus device
 * milliseconds, and getSystemTime adds that to the device clock for getNow(pattern), getH, getMin,
 * getTimeZone, getTimeReduction and isOneRegister. The other helpers work only on the time passed
 * in. Each format or parse builds a new China-locale SimpleDateFormat in the device's default zone
 * unless a zone id is given.
 */
package com.sybevik.jhqd.utils;

import android.text.TextUtils;

import com.sybevik.jhqd.constances.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具，时间以服务器时间为准（setServiceTime 记录与本机的时间差）
 */
public class DateUtils {

    public static final String FORMAT = "yyyy-MM-dd";
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_FULL = "yyyyMMddHHmmssSSS";

    /**
     * 与服务器的时间差（秒），-1 表示还没取到服务器时间
     */
    public static int timeDifference = -1;

    /**
     * 服务器时间 - 本机时间（毫秒）
     */
    private static long serviceDifference = 0;

    private static final String CST_ZONE = "Asia/Shanghai";

    /**
     * 记录服务器时间
     */
    public static void setServiceTime(long serviceTime) {
        // Expects the server time in epoch milliseconds. Until this is called the offset is 0, and
        // getSystemTime equals the device clock.
        serviceDifference = serviceTime - System.currentTimeMillis();
        // Truncates toward zero, so 1999 ms becomes 1 s and -1999 ms becomes -1 s.
        timeDifference = (int) (serviceDifference / 1000);
    }

    /**
     * 当前时间（以服务器时间为准）
     */
    public static long getSystemTime() {
        return System.currentTimeMillis() + serviceDifference;
    }

    public static String format(long time, String pattern) {
        // A fresh formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date parse(String strDate, String pattern) {
        if (TextUtils.isEmpty(strDate)) {
            return null;
        }
        try {
            // Text that the pattern cannot parse gives null instead of an exception.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getNow(String pattern) {
        return format(getSystemTime(), pattern);
    }

    public static String getNow(String pattern, long time) {
        return format(time, pattern);
    }

    /**
     * 按指定时区显示时间
     */
    public static String getNow(String pattern, long time, String timeZoneId) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return sdf.format(new Date(time));
    }

    /**
     * 按 pattern 截取后的时间，如 FORMAT 得到当天0点
     */
    public static long getTime(String pattern, long time) {
        // Formatting and then re-parsing drops every field the pattern leaves out. With FORMAT,
        // 15:30 on a given day becomes that day's midnight in the device zone, and a failed round
        // trip returns 0.
        Date date = parse(format(time, pattern), pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 字符串时间转毫秒，解析失败返回0
     */
    public static long getTimeLong(String strDate, String pattern) {
        Date date = parse(strDate, pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 当前小时（24小时制）
     */
    public static int getH() {
        return getHour(getSystemTime());
    }

    /**
     * 当前分钟
     */
    public static int getMin() {
        return getMin(getSystemTime());
    }

    public static int getHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMin(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 当前时区，如 GMT+08:00
     */
    public static String getTimeZone() {
        // The offset is in minutes, taken at the server-adjusted now, so daylight saving is
        // included; -330 formats as GMT-05:30.
        int offset = TimeZone.getDefault().getOffset(getSystemTime()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format(Locale.CHINA, "GMT%c%02d:%02d", sign, offset / 60, offset % 60);
    }

    /**
     * 北京时间的钟点换成本机时区的同一钟点
     */
    public static long CSTToUTC(long time) {
        // Adds the device zone offset and subtracts the Shanghai offset, both read at time. On a
        // device set to UTC the value moves back 8 hours; on a Shanghai device it is unchanged.
        return time + TimeZone.getDefault().getOffset(time) - TimeZone.getTimeZone(CST_ZONE).getOffset(time);
    }

    /**
     * 本机时区的钟点换成北京时间的同一钟点
     */
    public static long UTCToCST(long time) {
        // The signs are reversed from CSTToUTC, so on a UTC device the value moves forward 8
        // hours.
        return time - TimeZone.getDefault().getOffset(time) + TimeZone.getTimeZone(CST_ZONE).getOffset(time);
    }

    /**
     * 秒数显示为 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String formattedTime(long second) {
        // 3725 seconds gives 01:02:05 and 125 gives 02:05. Minutes are taken modulo the hour, so
        // they never exceed 59.
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * onLookerTime 晚于 selectTime（上次查看时间）时为未读，返回 true
     */
    public static boolean checkTimeOut(String selectTime, String onLookerTime) {
        if (TextUtils.isEmpty(onLookerTime)) {
            return false;
        }
        if (TextUtils.isEmpty(selectTime)) {
            return true;
        }
        // Both strings must match FORMAT_LONG; an unparseable value counts as 0 ms.
        return getTimeLong(onLookerTime, FORMAT_LONG) > getTimeLong(selectTime, FORMAT_LONG);
    }

    /**
     * 显示多久之前：刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm、yyyy-MM-dd
     */
    public static String getTimeReduction(String createTime) {
        Date date = parse(createTime, FORMAT_LONG);
        if (date == null) {
            // Unparseable input is shown as given, with null turned into an empty string.
            return createTime == null ? "" : createTime;
        }
        long time = date.getTime();
        long now = getSystemTime();
        long diff = now - time;
        // A negative difference, where createTime is ahead of the server clock, also lands here
        // and shows 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        // Midnight of today in the device zone, based on the server-adjusted now.
        long today = getTime(FORMAT, now);
        if (time >= today) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (time >= today - 24 * 60 * 60 * 1000L) {
            return "昨天 " + format(time, "HH:mm");
        } else if (format(time, "yyyy").equals(format(now, "yyyy"))) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, FORMAT);
    }

    /**
     * 是否是新用户：第一次询问的当天都算
     */
    public static boolean isOneRegister() {
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils();
        int today = Integer.parseInt(getNow("yyyyMMdd"));
        int day = preferencesUtils.getInt(AppConstant.IS_ONE_REGISTER_INTEGER, 0);
        // The first call ever stores today and returns true. Later calls return true only while
        // the stored day equals today's eight-digit yyyyMMdd number.
        if (day == 0) {
            preferencesUtils.saveInt(AppConstant.IS_ONE_REGISTER_INTEGER, today);
            return true;
        }
        return day == today;
    }
}
