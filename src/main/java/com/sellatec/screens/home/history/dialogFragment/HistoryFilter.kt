package com.sellatec.screens.home.history.dialogFragment

interface HistoryFilter {
    /**
     * Date and mode arguments are optional and default to null.
     */
    fun filter(
        shotBasedCheckBox: Boolean,
        dateBasedCheckBox: Boolean,
        fromDate: String? = null,
        toDate: String? = null,
        csbTimeBased: Boolean? = null,
        cbShotBased: Boolean? = null
    )
}
