/*
 * Static helpers that turn java.util.Date values into display strings, parse fixed-pattern strings
 * back into dates, shift dates by whole days through a lenient Calendar, and measure the gap
 * between two dates in seconds or minutes. Each formatter and parser builds a fresh
 * SimpleDateFormat per call, because that class is not thread-safe and no instance is shared. Most
 * Date formatters map null to an empty string, while the string parsers print failures and return
 * null, false or an empty string instead of throwing. formatRelativeTime ties several of them
 * together: it parses with parseDateTime and renders through formatTimeOfDay, formatDate and
 * formatDateWithPattern.
 */
package com.fenberix.shibeigaoxin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils2 {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: SUNDAY is 1, so index 0 holds Sunday and index 6
     * Saturday, and formatRelativeTime relies on this offset.
     */
    public static String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public static String formatDate(Date date, String format)
    {
        // No null guard here, unlike most formatters below, so callers must pass a non-null date
        // and a valid pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
    /**
     * 日期格式化
     */
    public static String formatDateTimeMinute(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
    /**
     * 把null变更为""
     */
    public static String formatShortDateTime(Date date){
        if (date == null){
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }
    // 将 time*60 秒换算为“X小时X分钟”
    public static String formatHoursMinutes(double time)
    {
        // Multiplying by 60 and truncating to int gives seconds, which split into whole hours and
        // leftover whole minutes, with remaining seconds dropped. Example: time 90.5 gives 5430 s,
        // hour 1, min (5430-3600)/60 = 30, so "1小时30分钟".
        int timeMin = (int)(time*60);
        int hour = timeMin/3600;
        int min = (timeMin-hour*3600)/60;
        if(hour>0){
            if(min>0){
                return hour+"小时"+min+"分钟";
            }else {
                return hour+"小时";
            }
        }else {
            if(min>0){
                return min+"分钟";
            }else {
                // Both parts zero, meaning under 60 seconds in total, still yields "0小时" rather
                // than an empty string.
                return 0+"小时";
            }
        }
    }
    /**
     * 星期数字转中文
     */
    public static String toChineseWeekday(String d){
        // Monday is "1" and Sunday "7" here, unlike the Sunday-first weekNames, and any other
        // string gives "未知"; d must be non-null because equals is called on it.
        return d.equals("1")? "星期一" :
                d.equals("2")? "星期二" :
                        d.equals("3")? "星期三" :
                                d.equals("4")? "星期四" :
                                        d.equals("5")? "星期五" :
                                                d.equals("6")? "星期六" :
                                                        d.equals("7")? "星期日" : "未知";
    }
    /**
     * 根据指定的日期格式，将日期转化为相应的日期表达式
     * @param date Date 具体的日期
     * @param dateFormat String 日期转换格式
     * @return String
     */
    public static String formatDateWithPattern(Date date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }

    // 输入 时间 增加一天
    public static Date addOneDay(Date fetchDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fetchDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.getInstance is lenient, so an out-of-range day rolls into the next month or
        // year, e.g. day 31 of a 31-day month becomes day 1 of the following month; the time of
        // day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, day+1);
        return calendar.getTime();
    }
    //减去180天(减半年)
    public static Date subtractDays180(Date fetchDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fetchDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Same lenient roll-over as addOneDay: a negative day count walks back across as many
        // months as needed, so this is exactly 180 calendar days, not six months.
        calendar.set(Calendar.DAY_OF_MONTH, day-180);
        return calendar.getTime();
    }
    //减去30天
    public static Date subtractDays30(Date fetchDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fetchDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Lenient roll-back: from day 10, day-30 = -20 resolves into the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, day-30);
        return calendar.getTime();
    }
    //减去7天
    public static Date subtractDays7(Date fetchDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fetchDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day-7);
        return calendar.getTime();
    }
    // 判断是否为今天
    public static boolean isToday(Date date) {
        Calendar nowc = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        nowc.setTime(now);
        Calendar datec = Calendar.getInstance();
        datec.setTime(date);
        // Same calendar day means equal YEAR and equal DAY_OF_YEAR, both read in the default time
        // zone; DAY_OF_YEAR alone would also match that day in another year.
        return datec.get(Calendar.YEAR) == nowc.get(Calendar.YEAR)
                && datec.get(Calendar.DAY_OF_YEAR) - nowc.get(Calendar.DAY_OF_YEAR) == 0;
    }
    // 判断输入的时间 sTime 是否与 eTime 相同或在其之后
    public static boolean isOnOrAfter(String eTime,String sTime){

        SimpleDateFormat a = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both strings must match yyyy-MM-dd HH:mm:ss, and eTime is the reference; if either parse
        // fails the exception is printed and bo stays false.
        boolean bo = false;
        Date df;
        try {
            df = a.parse(eTime);
            long ed = df.getTime();
            df = a.parse(sTime);
            long sd = df.getTime();
            // Millisecond difference, so identical times count as on-or-after and return true.
            if(sd-ed >= 0){
                bo = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bo;
    }
    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的字符串转换为Date，空串或解析失败返回null
     */
    public static Date parseDateTime(String source){
        // Anything StringUtils.isEmpty accepts short-circuits to null before a formatter is built.
        if (StringUtils.isEmpty(source)) return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // parse(String) is lenient by default and need not consume the whole text, so
            // out-of-range fields roll over and trailing characters are ignored.
            return sdf.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 将 yyyy-MM-dd 格式的字符串转换为Date，空串或解析失败返回null
     */
    public static Date parseDate(String source){
        if (StringUtils.isEmpty(source)) return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Same lenient parsing as parseDateTime; any time part after the date is ignored, so
            // the result is midnight in the default time zone.
            return sdf.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 用/做为分隔符分日期格式化
     */
    public static String toSlashDateTime(String date){
        // Empty input comes back unchanged rather than as "", while a parse failure yields "".
        if (StringUtils.isEmpty(date)){ return date;}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date myDate = format.parse(date);
            // The variable is reused for the output pattern; the time part is dropped, so input in
            // yyyy-MM-dd HH:mm:ss comes out as yyyy/MM/dd.
            format = new SimpleDateFormat("yyyy/MM/dd");
            return format.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 用/做为分隔符分日期格式化
     */
    public static String toSlashDate(String date){
        // Same contract as toSlashDateTime, but the input carries only yyyy-MM-dd.
        if (StringUtils.isEmpty(date)){ return date;}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date myDate = format.parse(date);
            format = new SimpleDateFormat("yyyy/MM/dd");
            return format.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 把日期格式化
     */
    public static String formatIsoDate(Date date){
        if (date == null){ return "";}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * 把日期转化为年月日
     */
    public static String formatChineseDate(Date date){
        if (date == null){ return "";}
        // Chinese characters are not pattern letters in SimpleDateFormat, so they are copied
        // literally between the numeric fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }
    /**
     * 时间中文格式化（月日）
     */
    public static String formatChineseMonthDay(Date date){
        if (date == null){ return "";}
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(date);
    }
    public static String formatMonthDay(Date date){
        if (date == null){ return "";}
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(date);
    }
    public static String formatYearMonth(Date date){
        if (date == null){ return "";}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }
    public static String formatHourMinute(Date date){
        if (date == null){ return "";}
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }
    public static String formatElapsedHms(Date start , Date end){
        if(end!=null&&start!=null){
            // Millisecond difference divided by 1000 and narrowed to int, then split into hours,
            // minutes and seconds; e.g. 3725 s gives 01:02:05. %02d only sets a minimum width, so
            // 100 or more hours print in full.
            int timeSec = (int)((end.getTime()-start.getTime())/1000);
            int hour = timeSec/3600;
            int min = (timeSec-hour*3600)/60;
            int sec = timeSec-hour*3600-min*60;
            return String.format("%02d",hour)+":"+String.format("%02d",min)+ ":"+ String.format("%02d",sec);
        }
        // A null start or end gives a zero duration string.
        return "00:00:00";
    }
    public static int elapsedSeconds(Date bedAlarmtime,Date outBedTime){
        int inbedTime = 0;
        if(outBedTime!=null&&bedAlarmtime!=null){
            // The first argument is the start and the second the end; the gap is truncated to
            // whole seconds, and either being null leaves 0.
            inbedTime = (int)((outBedTime.getTime()-bedAlarmtime.getTime())/1000);
        }
        return inbedTime;
    }
    public static String formatSecondsHms(long timeSec){
        // Narrowed to int before the same split as formatElapsedHms, e.g. 59 gives 00:00:59 and
        // 3600 gives 01:00:00.
        int total = (int)timeSec;
        int hour = total/3600;
        int min = (total-hour*3600)/60;
        int sec = total-hour*3600-min*60;
        return String.format("%02d",hour)+":"+String.format("%02d",min)+ ":"+ String.format("%02d",sec);
    }
    /**
     * 相差分钟数
     */
    public static long elapsedMinutes(Date start , Date end){
        if(end != null && start != null){
            long timeMili = (end.getTime()-start.getTime());
            // Long division truncates toward zero: 119999 ms gives 1 minute, and a negative span
            // shorter than a minute gives 0.
            return timeMili/(60*1000);
        }
        return 0;
    }

    /**
     * 返回当前时间的小时
     */
    public static int currentHour(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // HOUR_OF_DAY is the 24-hour field, 0 to 23, in the default time zone.
        return cal.get(Calendar.HOUR_OF_DAY);
    }
    /**
     * 把日期格式化为 HH:mm
     */
    public static String formatTimeOfDay(Date date){
        // Same output as formatHourMinute but without its null check, so date must be non-null;
        // formatRelativeTime uses this one.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }
    /**
     * 返回当前时间的分钟
     */
    public static int currentMinute(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.MINUTE);
    }
    public static String formatRelativeTime(String source){
        // source is expected as yyyy-MM-dd HH:mm:ss; dayC holds the parsed moment and now the
        // current one, both in the default time zone.
        Date date = DateUtils2.parseDateTime(source);
        Calendar now = Calendar.getInstance();
        Calendar dayC = Calendar.getInstance();
        dayC.setTime(date);
        String timeEm="";
        int hour = dayC.get(Calendar.HOUR_OF_DAY);
        // Picks a day-period label from the 24-hour clock: 0-5 凌晨, 6-11 早上, exactly 12 中午, 13-17
        // 下午, 18-23 晚上. The label sits inside the pattern while HH stays 24-hour, so 14:30 renders
        // as 下午14:30.
        if(hour >= 0 && hour<6){
            timeEm = "凌晨";
        }else if(hour>=6 && hour < 12 ){
            timeEm = "早上";
        }else if(hour == 12 ){
            timeEm = "中午";
        }else if(hour>12 && hour <18 ){
            timeEm = "下午";
        }else if(hour>=18){
            timeEm = "晚上";
        }
        String formatTime = "M月d日 "+timeEm+"HH:mm";    //7月19日 下午HH:MM
        String formatTimeY = "yyyy年M月d日 "+timeEm+"HH:mm";
        String time = "";
        // A different year uses the year-bearing pattern; the same year but a different month uses
        // the month-day pattern, so yesterday across a month boundary also gets the month-day
        // form.
        if(now.get(Calendar.YEAR) == dayC.get(Calendar.YEAR)){
            if(now.get(Calendar.MONTH) == dayC.get(Calendar.MONTH)){
                // Day-of-month difference within one month: 0 is today, 1 yesterday, 2 to 6 may
                // show a weekday name, and a negative value (a later time) or 7 and up falls to
                // default.
                int diff = now.get(Calendar.DAY_OF_MONTH) - dayC.get(Calendar.DAY_OF_MONTH);
                switch (diff){
                    case 0:
                        time = formatTimeOfDay(date);   //今天
                        break;
                    case 1:
                        time = "昨天 "+formatTimeOfDay(date);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // The weekday name is used only when both days share WEEK_OF_MONTH and the
                        // day is not Sunday, else the month-day pattern; DAY_OF_WEEK-1 indexes
                        // weekNames, e.g. WEDNESDAY (4) gives 周三.
                        if(dayC.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){   //同一星期
                            if(dayC.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
                                time = formatDate(date,formatTime);
                            }else{
                                time = DateUtils2.weekNames[dayC.get(Calendar.DAY_OF_WEEK) - 1] + formatTimeOfDay(date);
                            }
                        }else{
                            time = formatDate(date,formatTime);
                        }
                        break;
                    default:
                        time = formatDate(date,formatTime);
                }
            }else {
                time = formatDate(date,formatTime);
            }
        }else{
            time = formatDateWithPattern(date,formatTimeY);
        }
        return time;
    }
    /**
     * 用/做为分隔符分日期格式化
     */
    public static String toSlashDateTimeMinute(String date){
        if (StringUtils.isEmpty(date)){ return date;}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date myDate = format.parse(date);
            // Keeps hours and minutes and drops seconds; empty input and parse failure follow the
            // toSlashDateTime contract.
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            return format.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String formatDateTimeSeconds(Date date){
        // Delegates with the full-seconds pattern and, like formatDate, has no null guard.
        return formatDate(date,"yyyy-MM-dd HH:mm:ss");
    }
}
