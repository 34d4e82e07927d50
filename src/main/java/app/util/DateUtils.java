/*
 * Static helpers that format and parse dates with SimpleDateFormat, count calendar days between
 * two dates, and render a past moment as a short relative label in Chinese. formatDateTime,
 * formatTimeAgo and parseDateTime fix the pattern yyyy-MM-dd HH:mm:ss and delegate to format,
 * timeAgo and parseDate. Null or unparseable input yields an empty string or null rather than an
 * exception.
 */
package app.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 格式化为yyyy-MM-dd HH:mm:ss格式的日期
     *
     * @param date 日期
     * @return 格式化后的字符串
     */
    public static String formatDateTime(Date date) {
        if (date != null) {
            String format = "yyyy-MM-dd HH:mm:ss";
            return format(date, format);
        }
        return "";
    }

    /**
     * 指定格式格式化日期
     *
     * @param date   日期
     * @param format 字符串模板
     * @return 格式化后的日期
     */
    public static String format(Date date, String format) {

        // A new SimpleDateFormat is made per call because instances are not thread-safe; the
        // pattern is compiled before the null check, so a bad pattern throws even for a null date.
        SimpleDateFormat ft = new SimpleDateFormat(format);

        if (date != null) {
            return ft.format(date);
        }
        return "";
    }

    /**
     * 判断两个日期所差天数
     *
     * @param dt1 开始时间
     * @param dt2 结束时间
     * @return 相差天数
     */
    public static int daysBetween(Date dt1, Date dt2) {

        // Only year and day-of-year are compared, so times of day are ignored; both dates are read
        // in the default time zone.
        Calendar cd = Calendar.getInstance();
        cd.setTime(dt1);
        Calendar cd1 = Calendar.getInstance();
        cd1.setTime(dt2);

        //一年中的第几天
        int n1 = cd.get(Calendar.DAY_OF_YEAR);
        int n2 = cd1.get(Calendar.DAY_OF_YEAR);

        //年
        int y1 = cd.get(Calendar.YEAR);
        int y2 = cd1.get(Calendar.YEAR);

        //相差年数
        int retY = y2 - y1;
        int sum = 0;

        if (retY != 0) {
            // Adds the length of each whole year from y1 up to, but not including, y2. Example:
            // day 365 of a common year to day 1 of the next gives 365 + (1 - 365) = 1.
            for (int i = y1; i < y2; i++) {
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {//闰年
                    sum += 366;
                } else {
                    sum += 365;
                }
            }
            int m = sum + (n2 - n1);
            return m;
        } else {
            return n2 - n1;
        }
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的字符串转为多久前的时间
     */
    public static String formatTimeAgo(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing with a ParsePosition returns null instead of throwing on bad input, and the next
        // line maps that null to an empty string.
        Date date = format.parse(dateTime, new ParsePosition(0));
        return date != null ? timeAgo(date) : "";
    }

    /**
     * 返回多久前的时间
     *
     * @param date 日期
     * @return 多久前 如1小时前
     */
    public static String timeAgo(Date date) {

        // 当前时间
        Date date1 = new Date();
        // Whole seconds elapsed; for example 7200 gives 2小时前 and 90000 gives 昨天. Zero, negative
        // (future) or three-days-plus values fall through to the full timestamp.
        long diff = (date1.getTime() - date.getTime()) / 1000;
        String time = null;
        if (diff > 0 && diff < 60) {
            time = diff + "秒前";
        } else if (diff >= 60 && diff < 60 * 60) {
            time = (diff / 60) + "分钟前";
        } else if (diff >= 60 * 60 && diff < 3600 * 24) {
            time = (diff / 3600) + "小时前";
        } else if (diff >= (3600 * 24) && diff < (3600 * 24 * 2)) {
            time = "昨天";
        } else if (diff >= (3600 * 24 * 2) && diff < (3600 * 24 * 3)) {
            time = "前天";
        } else {
            time = format(date, "yyyy-MM-dd HH:mm");
        }
        return time;
    }

    /**
     * string转日期 yyyy-MM-dd HH:mm:ss
     *
     * @param stringTime 日期字符串
     * @return 日期
     */
    public static Date parseDateTime(String stringTime) {
        return parseDate(stringTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * string转日期
     *
     * @param stringTime 日期字符串
     * @return 日期
     */
    public static Date parseDate(String stringTime, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        ParsePosition pp = new ParsePosition(0);

        // Returns null rather than throwing when the text does not match; text after a matched
        // prefix is ignored.
        Date date = sdf.parse(stringTime, pp);

        return date;
    }
}
