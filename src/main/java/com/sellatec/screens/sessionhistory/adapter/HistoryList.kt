/*
 * Data holder carrying one optional, mutable time string for history entries.
 */
package com.sellatec.screens.sessionhistory.adapter

data class HistoryList(
        var time: String? = null)
