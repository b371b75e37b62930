/*
 * Formats and parses date-time strings with SimpleDateFormat, creating new formatters on each call
 * so that no instance is shared between threads. The TimeFormating pair reads server strings as
 * GMT and shows them in the device zone; the other methods use the device zone on both sides.
 * current() and toDate share the pattern "yyyy-MM-dd HH_mm_ss", and toYmdhms2 and
 * toDateFromYmdhms2 share "yyyy-MM-dd HH:mm:ss", so each pair round-trips to the second.
 */
package com.sysalor.drawshowlite.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 时间转换
     *
     * @param time
     * @return
     */
    public static String TimeFormating(String time) {
        // Input is read as GMT and shown in the device time zone. Output is "HH:mm" for today,
        // "MM-dd" within the current year, "yyyy-MM-dd" otherwise, and "" if it does not parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter2.setTimeZone(TimeZone.getDefault());
        Date value = null;
        try {
            value = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String result = formatter2.format(value);
        String nowTime = formatter2.format(new Date());
        // Reads fixed positions in "yyyy-MM-dd HH:mm": year 0-4, month 5-7, day 8-10, time 11-16.
        // Comparing these as text with the current time in the same zone decides which form is
        // returned.
        String year = result.substring(0, 4);
        String month = result.substring(5, 7);
        String day = result.substring(8, 10);
        String nowYear = nowTime.substring(0, 4);
        String nowMonth = nowTime.substring(5, 7);
        String nowDay = nowTime.substring(8, 10);
        String dateStr = "";
        if (year.equals(nowYear)) {
            if (month.equals(nowMonth)) {
                if (day.equals(nowDay)) {
                    dateStr = result.substring(11, 16);
                } else {
                    int dayPlus = Integer.parseInt(nowDay) - Integer.parseInt(day);
                    if (dayPlus == 1) {
                        dateStr = result.substring(5, 10);
                    } else {
                        dateStr = result.substring(5, 10);
                    }
                }
            } else {
                dateStr = result.substring(5, 10);
            }
        } else {
            dateStr = result.substring(0, 10);
        }
        return dateStr;
    }

    /**
     * Converts a GMT "yyyy-MM-dd HH:mm:ss" value to the device zone as "yyyy-MM-dd HH:mm"; "" if
     * it does not parse.
     */
    public static String TimeFormating2(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter2.setTimeZone(TimeZone.getDefault());
        Date value = null;
        try {
            value = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return formatter2.format(value);
    }


    public static String Time_dd_MM_yyyy(String time) {
        // Null or empty input returns "" before any parsing.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // No zone is set, so input and output both use the device zone. The output order is month,
        // day, year.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM-dd-yyyy");
        Date value = null;
        try {
            value = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return formatter2.format(value);
    }

    public static String current() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        return sf.format(new Date());
    }

    public static String current(int index) {
        SimpleDateFormat formatter;
        // Only index 0 gives a "yyyy-MM-dd" date; 1 and every other index return "".
        switch (index) {
            case 0:
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                return formatter.format(new Date());

            case 1:
                break;
        }
        return "";
    }

    public static String currentMonthDateTime() {
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH_mm_ss");
        return sf.format(new Date());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // 计算两个日期之间的天数:
    public static int daysBetween(Date smdate, Date bdate) {
        int days = 0;
        try {
            // Formatting and reparsing drops the milliseconds, so both values are in whole
            // seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(smdate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(bdate);
            long time2 = cal.getTimeInMillis();
            // Integer division truncates toward zero: dates 47 hours 59 minutes apart give 1, and
            // a bdate earlier than smdate gives a negative count. Across a daylight saving change,
            // a day may be 23 or 25 hours long.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            // A count outside the int range makes parseInt fail; that case and a null date both
            // reach the catch and return 0.
            days = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            return 0;
        }
        return days;
    }

    /**
     * Throws ParseException when the text does not fit the pattern that current() produces.
     */
    public static Date toDate(String dateTime) throws Exception {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        return sd.parse(dateTime);
    }

    public static Date toDateFromYmdhms2(String dateTime) throws Exception {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.parse(dateTime);
    }

    public static String toYmd(Date dateTime) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(dateTime);
    }

    public static String toYmdhms2(Date dateTime) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(dateTime);
    }

}
