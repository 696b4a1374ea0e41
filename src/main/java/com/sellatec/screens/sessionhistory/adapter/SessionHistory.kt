/*
 * Groups one day's session details with an expand flag that starts as expanded.
 */
package com.sellatec.screens.sessionhistory.adapter

import com.sellatec.database.firebase.model.UserSessionDetail

data class SessionHistory(
        var isExpand: Boolean = true,
        var day: String? = null,
        var historyList: List<UserSessionDetail>? = null
)
