/*
 * Date and time helpers: range tests on Date values, formatting of timestamps, the current time
 * and durations, and counting calendar days between two instants. Each method builds its own
 * Calendar or SimpleDateFormat, so calls share no state.
 */
package com.alsania.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 判断 当前日期 在两个时间之内
     *
     * @param nowTime    需要判断的时间
     * @param sourceTime 时间区间-开始
     * @param compareTime  时间区间-结束
     * @return
     */
    public static boolean isInRange(Date nowTime, Date sourceTime, Date compareTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(sourceTime);
        Calendar end = Calendar.getInstance();
        end.setTime(compareTime);
        // Both bounds are exclusive: a nowTime equal to sourceTime or to compareTime returns
        // false.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp
     * @param format
     * @return
     */
    public static String formatDate(long timestamp, String format) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }

    /**
     * 当前时间的时间字符
     *
     * @param dateFormat 指定转化之后的时间格式
     * @return 指定格式的时间字符串
     */
    public static String formatNow(String dateFormat) {
        Date date = new Date(System.currentTimeMillis());
        // Fixed to the Simplified Chinese locale, so month and weekday names in the pattern come
        // out in Chinese whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.SIMPLIFIED_CHINESE);
        return sdf.format(date);
    }


    public static int daysBetween(long beforeDay, long afterDay) {
        Calendar beforCalendar = Calendar.getInstance();
        beforCalendar.setTimeInMillis(beforeDay);
        // Both instants are moved to local midnight, so only the calendar date counts: 23:00 one
        // day to 01:00 the next gives 1.
        beforCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beforCalendar.set(Calendar.MINUTE, 0);
        beforCalendar.set(Calendar.SECOND, 0);
        beforCalendar.set(Calendar.MILLISECOND, 0);

        Calendar afterCalendar = Calendar.getInstance();
        afterCalendar.setTimeInMillis(afterDay);
        afterCalendar.set(Calendar.HOUR_OF_DAY, 0);
        afterCalendar.set(Calendar.MINUTE, 0);
        afterCalendar.set(Calendar.SECOND, 0);
        afterCalendar.set(Calendar.MILLISECOND, 0);
        // Rounding rather than truncating absorbs 23- or 25-hour days at daylight-saving changes.
        // The result is negative when afterDay falls on an earlier date.
        long days = Math.round((afterCalendar.getTimeInMillis() - beforCalendar.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
        return (int) days;
    }

    public static String currentDateTimeString() {
        Calendar c = Calendar.getInstance();
        StringBuilder dataStr = new StringBuilder();
        int y, m, d, h, min, s, ms;
        y = c.get(Calendar.YEAR);
        m = c.get(Calendar.MONTH) + 1;
        d = c.get(Calendar.DAY_OF_MONTH);
        h = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);
        s = c.get(Calendar.SECOND);
        ms = c.get(Calendar.MILLISECOND);
        // Fields are not zero-padded, so 9 minutes past 8 prints as "8:9", and milliseconds follow
        // the seconds after a colon.
        dataStr.append(y).append("-").append(m).append("-").append(d).append(" ").append(h).append(":").append(min).append(":").append(s).append(":").append(ms);
        return dataStr.toString();
    }

    public static String formatDuration(long second) {
        // For example, 3725 gives 01:02:05. Hours are not wrapped at 24, so 360000 gives
        // "100:00:00", and zero or negative input gives "00:00:00".
        if (second > 0) {
            // 取余得到秒数
            long durationSecond = second % 60;
            // 转换为分钟，并取余（分钟）
            long durationMinute = second / 60 % 60;
            String minuteString = durationMinute > 9 ? durationMinute + "" : "0" + durationMinute;
            String secondString = durationSecond > 9 ? durationSecond + "" : "0" + durationSecond;
            long durationHour = second / 3600;
            String hourString = durationHour > 9 ? durationHour + "" : "0" + durationHour;
            return new StringBuilder().append(hourString).append(":").append(minuteString).append(":").append(secondString).toString();
        } else {
            return "00:00:00";
        }
    }

    /** 判断时间是否在范围内(包含边界) */
    public static boolean isWithinRangeSkipEdges(Date targetDate, Date startDate, Date endDate) {
        // Equality with either bound is checked in milliseconds first, so both edges count as
        // inside; otherwise the same strict test as isInRange applies.
        if(targetDate.getTime() == startDate.getTime() || targetDate.getTime() == endDate.getTime()) return true;
        Calendar target = Calendar.getInstance();
        target.setTime(targetDate);
        Calendar begin = Calendar.getInstance();
        begin.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        return target.after(begin) && target.before(end);
    }
}
