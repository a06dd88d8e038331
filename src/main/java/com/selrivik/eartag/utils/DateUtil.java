/*
 * Converts between the three text shapes the program uses (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss and the
 * collector's 14-digit yyyyMMddHHmmss) and the Date, java.sql.Date and Timestamp values stored in
 * the database. Every method builds its own SimpleDateFormat, because that class is not
 * thread-safe and this component is one shared singleton bean; all times use the JVM's default
 * time zone.
 */
package com.selrivik.eartag.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 日期工具类
 * 日期文本 yyyy-MM-dd，日期时间文本 yyyy-MM-dd HH:mm:ss，采集器时间 yyyyMMddHHmmss
 */
@Component
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String ASK_TIME_PATTERN = "yyyyMMddHHmmss";

    //服务器当前时间(采集器格式)
    public String getNowText() {
        // Fourteen digits, e.g. 20240102030405 for 2 January 2024 at 03:04:05.
        return new SimpleDateFormat(ASK_TIME_PATTERN).format(new Date());
    }

    //今天的日期文本
    public String getTodayDateText() {
        return new SimpleDateFormat(DATE_PATTERN).format(new Date());
    }

    //当前的日期时间文本
    public String getTodayMissionText() {
        return new SimpleDateFormat(DATETIME_PATTERN).format(new Date());
    }

    //今天零点
    public Date getTodayDate() throws ParseException {
        // Formatting and then parsing today's text drops the time of day, giving midnight at the
        // start of today.
        return parseDate(getTodayDateText());
    }

    //今天零点(存入MySQL用)
    public java.sql.Date getTodayMySQLDate() throws ParseException {
        return new java.sql.Date(getTodayDate().getTime());
    }

    public Timestamp getTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public Date parseDate(String dateText) throws ParseException {
        // Parsing is lenient by default, so 2024-13-01 rolls over into January 2025 instead of
        // failing, and text after the date is ignored; only a text that does not start with a date
        // throws ParseException.
        return new SimpleDateFormat(DATE_PATTERN).parse(dateText);
    }

    public Date parseDateTime(String datetimeText) throws ParseException {
        return new SimpleDateFormat(DATETIME_PATTERN).parse(datetimeText);
    }

    public long parseDateTextToLong(String dateText) throws ParseException {
        return parseDate(dateText).getTime();
    }

    public String formatDateText(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    public String formatDatetimeText(Date date) {
        return date == null ? null : new SimpleDateFormat(DATETIME_PATTERN).format(date);
    }

    public String formatLongToDate(long time) {
        return formatDatetimeText(new Date(time));
    }

    //20181126153239 --> 2018-11-26 15:32:39
    public String rebuildDateTime(String askTime) throws ParseException {
        return formatDatetimeText(new SimpleDateFormat(ASK_TIME_PATTERN).parse(askTime));
    }

    //20181126153239 --> 2018-11-26
    public String getAskDate(String askTime) throws ParseException {
        return formatDateText(new SimpleDateFormat(ASK_TIME_PATTERN).parse(askTime));
    }

    //days天前的日期文本
    public String getPastDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting calendar days crosses month and year ends, so getPastDate(3) on 2024-03-02
        // gives 2024-02-28; 0 gives today and a negative value a future date.
        calendar.add(Calendar.DATE, -days);
        return formatDateText(calendar.getTime());
    }

    //从days天前到今天的每一天日期文本，按日期升序
    public List<String> getPastIntervalsASC(int days) {
        List<String> dateList = new ArrayList<>();
        // Counts down to 0 so the list runs oldest first: getPastIntervalsASC(2) gives two days
        // ago, yesterday and today, days+1 entries; a negative argument gives an empty list.
        for (int i = days; i >= 0; i--) {
            dateList.add(getPastDate(i));
        }
        return dateList;
    }
}
