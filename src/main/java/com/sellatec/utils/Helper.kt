/*
 * Formats and converts dates, times, durations and numbers for display, and checks location
 * permission and email syntax. Most date helpers build a new SimpleDateFormat on each call, using
 * the device default locale. They parse or format once and do not throw: on an exception they
 * print the stack trace and return an empty string or null. getTime passes its result on to
 * convertTime24To12Format, and hasLocationPermission calls the private deniedAccessPermission. The
 * other functions stand alone and share no state.
 */
package com.sellatec.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import androidx.core.content.ContextCompat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

fun getOrdinaryDate(calendar: Calendar): String {
    val month = calendar[Calendar.MONTH] + 1
    // Calendar.MONTH counts from zero, so adding 1 gives the usual month number. That value is
    // only logged and does not affect the returned string.
    Log.d("getOrdinaryDate : %s", DecimalFormat("00").format(month.toLong()))
    val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    return simpleDateFormat.format(calendar.time)
}

fun getOrdinarySlashDate(calendar: Calendar): String {
    val month = calendar[Calendar.MONTH] + 1
    Log.d("getOrdinaryDate : %s", DecimalFormat("00").format(month.toLong()))
    val simpleDateFormat = SimpleDateFormat("dd / MM / yyyy", Locale.getDefault())
    return simpleDateFormat.format(calendar.time)
}

fun getDate(time: String): String? {
    try {
        // The quoted 'Z' is matched as literal text rather than as a zone, so the timestamp is
        // read in the device's default time zone.
        val parsedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        return dateFormat.format(parsedDate.parse(time)!!)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun getParsedDate(inputDate: String?, inputPattern: String, outputPattern: String): String {
    // Null or blank input returns an empty string without parsing, and so does a parse failure.
    if (inputDate.isNullOrBlank()) {
        return "";
    }
    try {
        val inputDateParser = SimpleDateFormat(inputPattern, Locale.getDefault())
        val date = inputDateParser.parse(inputDate)
        val outFormat = SimpleDateFormat(outputPattern, Locale.getDefault())
        return outFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun getTime(date: Date): String? {
    try {
        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // The string "HH:mm:ss" is handed to a parser that reads only "HH:mm" from its start and
        // ignores the trailing seconds. For example, 14:05:30 becomes "02:05 PM".
        return convertTime24To12Format(dateFormat.format(date))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun getTimeHours(date: Date): String {
    try {
        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return dateFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun getFormatDate(calendar: Calendar, dateFormatPattern: String): String {
    val month = calendar[Calendar.MONTH] + 1
    Log.d("getOrdinaryDate : %s", DecimalFormat("00").format(month.toLong()))
    val format = SimpleDateFormat(dateFormatPattern, Locale.getDefault())
    return format.format(calendar.time)
}

fun convertScheduleDate(time: String?): String {
    try {
        if (time != null) {
            val utcDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            // The input is read as midnight UTC, and the output is then formatted in the device's
            // default zone.
            utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val outputFormat = SimpleDateFormat("E, dd MMM yyyy", Locale.getDefault())
            return outputFormat.format(requireNotNull(utcDateFormat.parse(time)))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun convertTimeFormat(inputDate: String?, fromPattern: String, toPattern: String): String {
    if (inputDate == null) {
        return ""
    }
    try {
        val inputFormat = SimpleDateFormat(fromPattern, Locale.getDefault())
        val outputFormat = SimpleDateFormat(toPattern, Locale.getDefault())

        // A null parse result throws here and is caught, so the caller gets "".
        val date = requireNotNull(inputFormat.parse(inputDate))
        return outputFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun convertLongToDate(milliseconds: Long, format: String, isTodayDate: Boolean): String {
    try {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = milliseconds
        // These two formatters take the default locale implicitly because no Locale is passed.
        val formatter: SimpleDateFormat = SimpleDateFormat(format)
        if (isTodayDate) {
            val todayCalendar: Calendar = Calendar.getInstance()
            val yesterdayCalendar: Calendar = Calendar.getInstance()
            yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1)
            // Year plus day-of-year gives one key per calendar day. Equal keys, such as two
            // instants that both map to day 045 of the same year, mean the same day.
            val day = SimpleDateFormat("yyyyDDD")
            //today date
            if (day.format(todayCalendar.time) == day.format(calendar.time)) {
                // Only the label, with a trailing space, is returned; the time of day is not
                // appended.
                return "Today "
            } else if (day.format(yesterdayCalendar.time) == day.format(calendar.time)) {
                return "Yesterday "
            }
        }
        return formatter.format(calendar.time)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * value is in milliseconds. Hours wrap at 24, and hours, minutes and seconds are truncated to whole
 * numbers.
 */
fun getTimeTaken(value: Double): String? {
    var timeStr: String? = null

    try {
        // Worked example: 3,723,000 ms gives hours 1, minutes 2 and seconds 3, so the result is
        // "1:2:3" with no zero padding.
        val hours = (value / (1000 * 60 * 60)).toInt() % 24
        val minutes = (value / (1000 * 60)).toInt() % 60
        val seconds = (value / 1000).toInt() % 60
        timeStr = "$hours:$minutes:$seconds"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return timeStr
}

fun convertDateFormat(time: String, fromFormat: String, toFormat: String): String {
    try {
        val inputDateFormat = SimpleDateFormat(fromFormat)
        val date = inputDateFormat.parse(time)
        val outputDateFormat = SimpleDateFormat(toFormat)

        return outputDateFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun convertTime24To12Format(time: String?): String? {
    try {
        if (time == null) return null

        // Blank input returns "" while null input returns null, so callers can tell the two apart.
        if (time.isBlank()) return ""

        val inputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val outputFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        val date = requireNotNull(inputFormat.parse(time))
        return outputFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Null, blank and failure results match convertTime24To12Format. Both input and output use 12-hour
 * hours.
 */
fun convertTime12To24FormatWithSeconds(time: String?): String? {
    try {
        if (time == null) return null

        if (time.isBlank()) return ""

        val inputFormat = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("hh:mm:ss aa", Locale.getDefault())
        val date = inputFormat.parse(time)
        return outputFormat.format(date!!)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun getTotalRoundValue(data: Double?): String? {
    try {
        if (data != null) {
            // Fixed '.' decimal separator so the result can be parsed back as a Double
            val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            // The formatted text is parsed back to a Double, so a whole number loses the pattern's
            // missing decimals. For example, 2.0 formats as "2" and returns "2.0", while 2.456
            // returns "2.46". A null input returns "".
            return decimalFormat.format((data)).toDouble().toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun hasLocationPermission(context: Context?): Boolean {
    // Below API 23, permissions are granted at install time, so the result is true. From API 23
    // on, the result is true when fine or coarse location is granted.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !deniedAccessPermission(context)
}

private fun deniedAccessPermission(context: Context?): Boolean {
    // A null context counts as not denied, so hasLocationPermission returns true for it.
    return if (context != null) {
        return !(ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    } else false
}

fun isValidEmail(email: String): Boolean {
    return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email)
        .matches()
}


fun Double.roundTo(n: Int) : Double {
    return "%.${n}f".format(Locale.US, this).toDouble()
}

fun getDurationWithLabel(duration : Double?): String? {
    var temp = "0 Mins"
    duration?.let {
        // The input is treated as minutes and rounded to the nearest whole one. For example, 125.6
        // becomes 126, giving "2 Hr 6 Min". A null input keeps the default "0 Mins".
        val minutesTotal = duration.roundToInt()
        val hrs = minutesTotal / 60 //since both are ints, you get an int
        val mins = minutesTotal % 60
        temp = if (hrs < 1) {
            "$mins Min"
        } else {
            "$hrs Hr $mins Min"
        }
    }
    return temp
}
