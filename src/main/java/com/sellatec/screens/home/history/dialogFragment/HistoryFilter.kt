/*
 * Callback that applies a history filter from all/none flags plus an optional date range and a
 * time or shot choice.
 */
package com.sellatec.screens.home.history.dialogFragment

interface HistoryFilter {
    fun filter(
        isAllSelected: Boolean,
        isAllNotSelected: Boolean,
        fromDate: String? = null,
        toDate: String? = null,
        isTimeSelected: Boolean? = null,
        isShotSelected: Boolean? = null
    )
}
