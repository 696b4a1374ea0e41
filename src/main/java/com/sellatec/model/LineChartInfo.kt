/*
 * One session's score with its date; all nullable.
 */
package com.sellatec.model

data class LineChartInfo(
    var sessionId: String?,
    var score: Int?,
    var date: Long?
)
