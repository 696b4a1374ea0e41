/*
 * Holds SimpleDateFormat pattern strings, several with a literal ordinal suffix such as 'st' or
 * 'th' after the day, and converts a date string from one pattern to another.
 */
package com.sellatec.utils

import java.text.ParseException
import java.text.SimpleDateFormat

object DateTimeUtils {
    val date_FORMAT = "dd/MM/yyyy"
    val DATE_DISPLAY_ST = "MMM dd'st' yyyy"
    val DATE_DISPLAY_ND = "MMM dd'nd' yyyy"
    val DATE_DISPLAY_RD = "MMM dd'rd' yyyy"
    val DATE_DISPLAY_TH = "MMM dd'th' yyyy"
    val date_FORMAT_FROM_LIST = "EEE MMM dd HH:mm:ss zzzz yyyy"
    val DATE_FORMAT_DD_MM_YYYY_HH_MM_A = "dd/MM/yyyy hh:mm a"
    val DATE_DD = "dd"
    val DATE_MM = "MM"
    val DATE_YYYY = "yyyy"
    val DATE_FORMAT_MMMM_dd_YYYY = "MMMM dd,yyyy"
    val DATE_DISPLAY_ST_MMMM = "MMMM dd'st', yyyy"
    val DATE_DISPLAY_ND_MMMM = "MMMM dd'nd', yyyy"
    val DATE_DISPLAY_TH_MMMM = "MMMM dd'th', yyyy"
    val DATE_DISPLAY_RD_MMMM = "MMMM dd'rd', yyyy"

    /**
     * Parses with srcFormat, then formats with outFormat, both in the default locale and time
     * zone; e.g. "05/03/2021" from dd/MM/yyyy to MMMM dd,yyyy gives "March 05,2021" in an English
     * locale, and unparseable input returns "".
     */
    fun setDate(data: String, srcFormat: String, outFormat: String): String {
        val inputFormat = SimpleDateFormat(srcFormat)
        var dt = ""
        try {
            val oldDate = inputFormat.parse(data)
            val newFormat = SimpleDateFormat(outFormat)
            dt = newFormat.format(oldDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dt
    }

}
