package com.alsania.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  时间格式化
 */
public class DateFormatUtils {

    /**
     * 按指定模版格式化
     * @param date 时间
     * @param format 格式化模版
     * @return 获得的字符串
     */
    public static String formatDate(final Date date,final String format){
        SimpleDateFormat adf = new SimpleDateFormat(format);
        return adf.format(date);
    }

    /**
     * 获取当前时间
     * @return 当前时间
     */
    public static Date now(){
        return Calendar.getInstance().getTime();
    }

    /**
     * 格式化短日期（两位月日 + 两位时分）
     * @param second 时间
     * @return 获得的时间
     */
    public static String formatShortDateTime(final long second) {
        SimpleDateFormat adf = new SimpleDateFormat("MM-dd HH:mm");
        return adf.format(new Date(second * 1000));
    }

    /**
     * 格式化中文日期（两位月日汉字式）
     * @param second 时间
     * @return 获得的时间
     */
    public static String formatChineseDate(final long second) {
        SimpleDateFormat adf = new SimpleDateFormat("MM月dd日");
        return adf.format(new Date(second * 1000));
    }

    /**
     * 格式化时分秒
     * @param second 时间
     * @return 时分秒
     */
    public static String formatTime(final long second) {
        SimpleDateFormat adf = new SimpleDateFormat("HH:mm:ss");
        return adf.format(new Date(second * 1000));
    }

    /**
     * 根据时间（秒），转换日期（yyyy-MM-dd）字符串
     * @param second 时间
     * @return 日期（yyyy-MM-dd）字符串
     */
    public static String formatDateFromSeconds(final long second) {
        SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd");
        return adf.format(new Date(second * 1000));
    }

    /**
     * 根据当前日期，转换日期（yyyy-MM-dd）字符串
     * @return 日期（yyyy-MM-dd）字符串
     */
    public static String getTodayDate() {
        return formatDay(now());
    }


    /**
     * 获取date对象的日期字符串
     */
    public static String formatDay(Date date) {
         return formatDate(date, "yyyy-MM-dd");
    }
}
