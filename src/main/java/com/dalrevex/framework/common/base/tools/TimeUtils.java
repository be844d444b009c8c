/*
 * Converts between the current time, epoch milliseconds and fixed-pattern text in the China
 * locale. Each call builds a new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.dalrevex.framework.common.base.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明 :时间工具
 */
public class TimeUtils {

    private TimeUtils() {
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // 解析 yyyy年MM月dd日HH:mm 为毫秒
    public static long getCurrentDateForString(String time) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not match the pattern returns 0, the epoch, instead of throwing.
            return 0;
        }
    }

    // 毫秒转为发给服务器的时间 yyyy-MM-dd HH:mm
    public static String getScheduleTimeforStringOnce(String millis) {
        // Long.parseLong throws NumberFormatException on non-numeric or null text, and this method
        // does not catch it.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
