/*
 * Static formatters that turn second counts, large counts and decimals into short display strings
 * with Chinese unit suffixes.
 */
package com.alsania.guild;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 转化时间
 */
public class FormatUtils {
    /**
     * Zero or negative input falls through every branch and returns "0". Under an hour gives
     * minutes and seconds, e.g. 125 gives 2分钟5秒 and 120 gives 2分钟0秒; from an hour up only hours
     * and minutes are shown and leftover seconds are dropped, e.g. 3725 gives 1小时2分钟.
     */
    public static String formatDuration(int seconds) {
        String timeDate = "0" ;
        if (seconds > 0 && seconds < 60){
            timeDate = seconds + "秒";
        }else if (seconds >= 60 && seconds < 3600){
            int derailLeft = (int)Math.floor(seconds/60);
            int derailRight = (int)Math.floor(seconds%60);
            if (derailRight > 0){
                timeDate = derailLeft + "分钟" + derailRight + "秒";
            }else {
                timeDate = derailLeft + "分钟" + "0秒";
            }

        }else if (seconds >= 3600){
            int derailLeft = (int)Math.floor(seconds/3600);

            int derailRight = (int)Math.floor(seconds%3600);
            if (derailRight >= 60){
                int hour =  (int)Math.floor(derailRight/60);
                int less = (int)Math.floor(derailRight % 60);
                if (less > 0){
                    timeDate = derailLeft + "小时" + hour + "分钟";
                }else {
                    timeDate = derailLeft + "小时" + hour + "分钟";
                }
            }else {
                timeDate = derailLeft + "小时" + "0分钟";
            }

        }
        return timeDate;
    }


    public static String formatCount(String content) {
        String format;
        if(!TextUtils.isEmpty(content)) {
            // Long.parseLong throws NumberFormatException for text that is not a whole number.
            long newNum = Long.parseLong(content);
            if(newNum < 1000*1000) {
                format = String.valueOf(newNum);
            } else {
                // From one million up the value is shown in units of ten thousand, cut rather than
                // rounded to two decimals, e.g. 1234567 gives 123.45W.
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                format = decimalFormat.format(newNum/10000.0)+"W";
            }
        } else {
            format = "";
        }
        return format;
    }

    /**
     * Truncates to one decimal, e.g. 3.27 gives 3.2, and strips a trailing .0 if the formatter
     * produced one.
     */
    public static String formatOneDecimal(double cont) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);

        String format = decimalFormat.format(cont);
        if(format.endsWith(".0")) {
            format = format.substring(0, format.length()-2);
        }
        return format;
    }
}
