package com.sellatec.screens.sessionhistory.adapter

import com.sellatec.screens.sessionhistory.UserSessionDetailHolder

/**
 * Interface to handle the user action from history session on own account
 *
 */
interface SingleSessionListener {
    /**
     * noOFSession is the count remaining after removal. The adapter and index identify the row.
     */
    fun onDeleteClicked(userSession: UserSessionDetailHolder, noOFSession:Int, adapter: SessionHistoryInnerAdapter, index: Int)
    fun onViewClicked(userSession: UserSessionDetailHolder)
}
