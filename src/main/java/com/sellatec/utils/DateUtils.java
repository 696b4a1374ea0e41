/*
 * Formats and computes calendar dates: some methods turn epoch-millisecond timestamps into strings
 * in fixed patterns, others step back a number of days or a month from now, and a few parse
 * day/month/year strings into dates or millis. Almost every method builds a fresh SimpleDateFormat
 * or Calendar per call and reads the device clock and default time zone, so results depend on when
 * and where they run. The get...DateString methods pair a past-date helper with the yyyy-MM-dd
 * pattern; getDateStringForHistoryFrom is the only method that needs an instance, because it
 * reuses the formatter field.
 */
package com.sellatec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class DateUtils {

    /**
     * Day-level pattern: two instants that format to equal strings in this pattern fall on the
     * same calendar day.
     */
    private static String TIME_STAMP_FORMAT = "yyyy-MM-dd";

    private static String TIME_STAMP_FORMAT_HISTORY = "dd-MMM-yyyy hh:mm:ss";

    private static String TIME_STAMP_FORMAT_WITHOUT_YEAR = "ddMMM";

    private static String TIME_STAMP_FORMAT_DAY_MONTH = "dd-MMM";
    /**
     * Built once per instance and shared by every getDateStringForHistoryFrom call on it; hh is
     * the 12-hour clock, so 15:00 formats as 03.
     */
    private final SimpleDateFormat formatterForHistory = new SimpleDateFormat(TIME_STAMP_FORMAT_HISTORY);

    /**
     * Formats both the timestamp and now as yyyy-MM-dd in the default locale and zone and compares
     * the strings, so 23:59 and 00:01 of the next day give false.
     */
    public static boolean isToday(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT, Locale.getDefault());
        String reportDate = formatter.format(timeStamp);
        String currentDate = formatter.format(System.currentTimeMillis());

        return reportDate.equals(currentDate);
    }

    /**
     * Returns today's yyyy-MM-dd string when Android's DateUtils says the timestamp is today,
     * otherwise null; the string is built from now, not from the timestamp.
     */
    public static String getTodayDateString(long timeStamp) {

        if (android.text.format.DateUtils.isToday(timeStamp)) {

            SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT);
            Date date = new Date();

            return formatter.format(date);
        } else {
            return null;
        }
    }

    public static String getYesterdayDateString() {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT);

        Date date = yesterday();

        return formatter.format(date);
    }

    public static String getLastSevenDaysDateString() {

        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT);
        Date date = lastSevenDays();

        return formatter.format(date);
    }


    public static String getLastFourteenDaysDateString(){

        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT);

        Date date = lastFourteenDays();

        return formatter.format(date);
    }

    public static String getLastThiryDaysDateString() {

        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT);
        Date date = lastThirtyDays();

        return formatter.format(date);
    }

    public static Date getTodaysDate(){
        Calendar c = Calendar.getInstance();

        return c.getTime();
    }

    public static int getWeekOfYear(){
        Calendar cal = Calendar.getInstance();

        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    public static Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Subtracts a flat 365 days rather than one calendar year.
     */
    public static Date lastYearTime(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -365);

        return cal.getTime();
    }

    /**
     * Steps back 8 days from now, keeping the time of day; the helpers below likewise subtract 15,
     * 31, 91 and 181 days.
     */
    public static Date lastSevenDays(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -8);

        return cal.getTime();
    }

    public static Date lastFourteenDays(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -15);

        return cal.getTime();
    }

    public static Date lastThirtyDays(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -31);

        return cal.getTime();
    }

    public static Date ninetiethDay(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -91);

        return cal.getTime();
    }

    public static Date oneEightiethDay(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -181);

        return cal.getTime();
    }

    public static String getDateStringFrom(long timeStamp) {
        Date date = new Date(timeStamp);

        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT_WITHOUT_YEAR);

        return formatter.format(date);
    }

    public static String getDateWithOutYear(long timeStamp) {
        Date date = new Date(timeStamp);

        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STAMP_FORMAT_DAY_MONTH);


        return formatter.format(date);
    }

    /**
     * Subtracts the second argument from the first and divides by one day in ms, truncating toward
     * zero: a 36-hour gap gives 1, and a first argument earlier than the second gives a negative
     * count.
     */
    public static int getNumberOfDaysFrom(long sessionFirstDate, long sessionLastTime) {

        long difference = sessionFirstDate - sessionLastTime;
        // Computed in int as 86,400,000, which fits, then widened to long.
        long msPerDay = 24 * 60 * 60 * 1000;

        return (int) (difference / msPerDay);
    }

    public String getDateStringForHistoryFrom(long timeStamp) {
        Date date = new Date(timeStamp);
        return formatterForHistory.format(date);
    }

    /**
     * Parses the pattern dd/MM/yyyy HH:mm (24-hour) in the default time zone and returns its epoch
     * millis.
     */
    public static Long getDateInLong(String date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        Date myDate = null;
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);

        return calendar.getTimeInMillis();
    }

    public static CharSequence createDate(long timeStamp) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        Date date = cal.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        return sdf.format(date);
    }

    public static String todayDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        System.out.println("Current time => " + date);

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        return sdf.format(date);
    }

    public static String todayDateNewFormat() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        System.out.println("Current time => " + date);

        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        return sdf.format(date);
    }

    public static String timeStamptoDate(long timeStamp) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(timeStamp);
    }

    public static String timeStampDisplayDate(long timeStamp) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(timeStamp);
    }

    /**
     * Returns true when both dd/MM/yyyy strings parse and the start is not after the end, so equal
     * dates pass; a parse exception returns false.
     */
    public static Boolean isValidaDate(String startDate, String endDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(startDate);
            d2 = sdf.parse(endDate);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !d1.after(d2);
    }

    public static Long getCurrentTimeStampLong() {

        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Calendar.add clamps the day when the prior month is shorter, so a 31st becomes the last day
     * of that month; the millis are returned as a decimal string.
     */
    public static String getLastMonthTImeStamp() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);

        return String.valueOf(calendar.getTimeInMillis());
    }

    public static Long getLastMonthTImeStampLong() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);

        return calendar.getTimeInMillis();
    }

    /**
     * Counts whole days since startDate, truncated, then moves now forward by 31 minus that count;
     * e.g. 10 days elapsed adds 21 days, keeping now's time of day. A startDate over 31 days ago
     * gives a past result.
     */
    public static long next30Days(long startDate){
        int actual =(int) ((new Date().getTime() - startDate) / (1000 * 60 * 60 * 24));
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DAY_OF_YEAR, 31-actual );
        SimpleDateFormat sdf = new SimpleDateFormat("YYYY-MM-dd");



        // Debug log only; the returned value does not use the formatted string.
        Timber.d("=====>"+ sdf.format(calendar.getTime()));
        return   calendar.getTimeInMillis();
    }
}
