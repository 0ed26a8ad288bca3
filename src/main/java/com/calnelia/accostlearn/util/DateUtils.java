/*
 * Converts between yyyy-MM-dd strings, millisecond timestamps and display text: weekday indexes,
 * year, month and day parts, a Chinese-style date and relative "time ago" labels. When parsing
 * fails, the string helpers log the exception and fall back to today's value, an empty string or
 * 0, so they never throw for bad input. toRelativeTime parses a full timestamp and hands the
 * millis to formatRelativeTime, which uses isSameYear and formatYear to choose its output format.
 */
package com.calnelia.accostlearn.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Shared by getYear, getMonth, getDay and getToday; the other methods build their own
     * formatters.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取date是星期几
     *
     * @param date
     * @return
     */
    public static int getWeekIndex(Date date) {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(date);
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting 2 gives Monday 0
        // through Saturday 5 and leaves only Sunday at -1.
        int index = todayCal.get(Calendar.DAY_OF_WEEK) - 2;
        if (index < 0) {
            // Only Sunday reaches here: abs(-1) + 5 = 6, so the week runs from Monday 0 to Sunday
            // 6.
            index = Math.abs(index) + 5;
        }
        return index;
    }

    /**
     * 获取今日星期
     *
     * @return
     */
    public static Integer getTodayWeekIndex() {
        Calendar todayCal = Calendar.getInstance();
        // Same Monday-0 to Sunday-6 mapping as getWeekIndex, applied to the current time.
        int index = todayCal.get(Calendar.DAY_OF_WEEK) - 2;
        if (index < 0) {
            index = Math.abs(index) + 5;
        }
        return index;
    }

    /**
     * 获取date的年字符串
     *
     * @param date
     * @return
     */
    public static String getYear(String date) {
        try {
            Date parsed = dateFormat.parse(date);
            return formatYear(parsed.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parse failure falls back to the current year.
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public static String formatYear(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(millis);
    }

    /**
     * 获取date的中文日期中的月字符串
     *
     * @param date
     * @return
     */
    public static String getMonth(String date) {
        try {

            return formatMonth(dateFormat.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence +1; this fallback is not zero-padded, so March
        // gives "3" while a parsed March date gives "03" from formatMonth.
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 格式化毫秒时间为月字符串
     *
     * @param millis
     * @return
     */

    public static String formatMonth(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(millis);
    }

    /**
     * 获取date的中文日期中的日字符串
     *
     * @param date
     * @return
     */
    public static String getDay(String date) {

        try {
            return formatDay(dateFormat.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // The fallback day of month is unpadded, e.g. "5" rather than the "05" that formatDay
        // produces.
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 格式化毫秒时间为日字符串
     *
     * @param millis
     * @return
     */

    public static String formatDay(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(millis);
    }

    /**
     * 获取今日日期yyyy-MM-dd
     *
     * @return
     */
    public static String getToday() {
        return dateFormat.format(new Date());
    }

    /**
     * yyyy-MM-dd格式的日期转换成yyyy年MM月dd日格式
     *
     * @param date
     * @return
     */
    public static String formatChineseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Stays empty if the input does not parse: "2016-09-01" gives "2016年09月01日" but "abc"
        // gives "".
        String dateStr = "";
        try {
            Date parsed = sdf.parse(date);
            // The same formatter is reused for output by swapping its pattern after parsing.
            sdf.applyPattern("yyyy年MM月dd日");
            dateStr = sdf.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 格式化为相对时间
     *
     * @param timeText 例如2016-09-01 18:36:52
     * @return 传入为“刚刚”或空时原样返回，否则返回刚刚、3分钟前、2小时前、3天前或日期时间字符串
     */
    public static String toRelativeTime(String timeText) {
        //先格式化请求返回的结果
        long time;
        // Starts as the input, so "刚刚", empty text and unparseable text are all returned
        // unchanged.
        String formatted = timeText;
        if (!"刚刚".equals(timeText) && !TextUtils.isEmpty(timeText)) {
            SimpleDateFormat datef = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
            try {
                Date date = datef.parse(timeText);
                time = date.getTime();
                formatted = formatRelativeTime(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatted;
    }

    public static String formatRelativeTime(long time) {
        //得到相差的秒数
        long seconds = System.currentTimeMillis() / 1000 - time / 1000;
        if (seconds < 60 && seconds >= 0) {
            return "刚刚";
        }

        // E.g. 150 seconds gives 150 / 60 = 2, so "2分钟前".
        if (seconds >= 60 && seconds < 3600) {//一小时内
            return (seconds / 60) + "分钟前";
        }

        if (seconds >= 3600 && seconds < 24 * 60 * 60) {//一天内
            return (seconds / 3600) + "小时前";
        }

        // Thirty days is 2,592,000 seconds; e.g. 200,000 seconds gives 200000 / 3600 = 55 hours,
        // then 55 / 24 = 2, so "2天前".
        if (seconds >= (24 * 60 * 60) && seconds < (24 * 60 * 60 * 30)) {//30天内
            return (seconds / 3600 / 24) + "天前";
        }

        // The upper bound is 360 days (31,104,000 seconds), not a calendar year; inside it, a time
        // from another year still gets the full format.
        if (seconds >= (24 * 60 * 60 * 30) && seconds < (12 * 24 * 60 * 60 * 30)) {//一年内且同一年
            if (!isSameYear(time)) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
            }
            String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(time);
            // Drops the leading zero of a one-digit month, e.g. "09-01 18:36" becomes "9-01
            // 18:36"; the day keeps its padding.
            if (timeStr.startsWith("0")) {
                timeStr = timeStr.replaceFirst("0", "");
            }
            return timeStr;
        }

        // Reached for times older than 360 days and for times in the future.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }

    public static boolean isSameYear(long date) {
        // Compares the four-digit year strings of the given millis and of now, both in the default
        // time zone.
        return org.apache.commons.lang3.StringUtils.equals(formatYear(date), formatYear(System.currentTimeMillis()));
    }

    /**
     * 获取date是星期几索引
     *
     * @param date yyyy-MM-dd
     * @return
     */
    public static int getWeekIndexOf(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // An unparseable date returns 0, the same value as a Monday.
        int index = 0;
        try {
            Date parsed = dateFormat.parse(date);
            index = getWeekIndex(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return index;
    }
}
