/*
 * Defines the roles of the session history screen. The presenter takes a distance and a date range
 * and fills the view with grouped sessions plus a click listener. A delete request passes through
 * the view's onDelete and then the presenter's removeSessionDetailData.
 */
package com.sellatec.screens.sessionhistory

import com.sellatec.base.Contracts
import com.sellatec.screens.sessionhistory.adapter.SessionHistory
import com.sellatec.screens.sessionhistory.adapter.SessionHistoryInnerAdapter
import com.sellatec.screens.sessionhistory.adapter.SingleSessionListener

interface SessionHistoryContract {

    interface View : Contracts.View {
        fun loadAdapter(mList: List<SessionHistory>, singleClickListener: SingleSessionListener)
        /**
         * Receives the row to delete, with its adapter and position, as forwarded by the
         * presenter's click listener.
         */
        fun onDelete(
            userSession: UserSessionDetailHolder,
            noOFSession: Int,
            adapter: SessionHistoryInnerAdapter,
            position: Int)

    }

    interface Presenter : Contracts.Presenter {
        var currentPage:Int
        val distanceType :String
        fun loadHistoryAdapter(currentPage: Int?)
        fun setDate(distance: String, fromDate: String, toDate: String)
        fun removeSessionDetailData(
            userSession: UserSessionDetailHolder,
            noOFSession: Int,
            adapter: SessionHistoryInnerAdapter,
            position: Int
        )

    }

    interface Router : Contracts.Router {

    }
}
