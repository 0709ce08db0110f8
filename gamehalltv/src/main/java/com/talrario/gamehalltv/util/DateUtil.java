/*
 * Converts date strings between fixed patterns, formats durations, compares timestamps and gives
 * the current date and time, all with a new SimpleDateFormat per call in the default time zone.
 * Parse failures are caught: dateConvert and dateConvertEx then return null, dateConvertFormat
 * returns its input, and dateBefore returns false.
 */
package com.talrario.gamehalltv.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * 日期格式转换yyyyMMddHHmmss ---> yyyy-MM-dd
     * @param str
     * @return
     */
    public static String dateConvert(String str){
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. A null or malformed input throws, which is caught and gives null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date datetime = null;
        String updateDate = null;
        try {
            datetime = formatter.parse(str);
            updateDate = newFormatter.format(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateDate;
    }

    /**
     * 日期格式转换yyyyMMddHHmmss ---> yyyy年MM月dd日
     * @param str
     * @return
     */
    public static String dateConvertEx(String str){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Only the output pattern differs from dateConvert; it uses the Chinese year, month and
        // day markers.
        SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date datetime = null;
        String updateDate = null;
        try {
            datetime = formatter.parse(str);
            updateDate = newFormatter.format(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateDate;
    }

    /**
     * 日期格式转换yyyy-MM-dd HH:mm:ss ---> yyyy/MM/dd HH:mm
     * @param str
     * @return
     */
    public static String dateConvertFormat(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //输入的日期格式
        SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date datetime = null;
        String updateDate = null;
        try {
            datetime = formatter.parse(str);
            updateDate = newFormatter.format(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, the input is returned as it is, so callers always get a displayable
        // string.
        return updateDate != null ? updateDate : str;
    }


    /**
     * 日期转换
     * 毫秒数转换成时长字符串
     * @param time
     * @return
     */
    public static String timeToStr(long time) {
        String strTime = "";
        // Whole hours are rounded down. Example: 5,400,000 ms gives 1 hour and a 1,800,000 ms
        // remainder, which is 30 minutes, so "1小时30分钟".
        int hours = (int) Math.floor(time * 1.0f / 1000 / 60 / 60);
        if (hours > 0) {
            strTime += hours + "小时";
            int mins = (int) (time - hours * 1000 * 60 * 60);
            mins = (int) Math.floor(mins * 1.0f / 1000 / 60);
            // Zero minutes are left out when there are hours, so 3,600,000 ms gives "1小时". With no
            // hours, minutes always show, so 59,999 ms gives "0分钟".
            if (mins != 0) {
                strTime += mins + "分钟";
            }
        } else {
            int mins = (int) Math.floor(time * 1.0f / 1000 / 60);
            strTime += mins + "分钟";
        }
        return strTime;
    }


    /**
     * 判断日期time1在time2之前
     * @return
     */
    public static boolean dateBefore(String time1, String time2) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date endDate1;
        Date endDate2;
        try {
            endDate1 = formatter.parse(time1);
            endDate2 = formatter.parse(time2);
            // Before is strict, so equal timestamps give false, as does a failure to parse either
            // one.
            return endDate1.before(endDate2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前日期，格式为：yyyyMMdd
     * @return
     */
    public static String getNowDateStr() {
        // Uses the device clock and default time zone, so the day changes at local midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 获取当前系统时间yyyyMMddHHmmss
     * @return
     */
    public static String getTimeTamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
