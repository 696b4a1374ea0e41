/*
 * Declares the View, Presenter, Router and Interactor roles of the history screen. The View hands
 * out its ScrollView and LinearLayout, and the Router methods take those same widget types. So the
 * layouts travel from the View to the Router, and the Router changes what is shown.
 */
package com.sellatec.screens.home.history

import android.widget.LinearLayout
import android.widget.ScrollView
import com.sellatec.base.BaseActivity
import com.sellatec.base.Contracts

interface HistoryContract {

    interface View : Contracts.View {
        fun setDateSpinner(filterHelper: HistoryFilterHelper)
        fun setRangeSpinner(filterHelper: HistoryFilterHelper)
        fun getActivityInstance(): BaseActivity
        fun getHistoryLayout(): ScrollView
        fun getPreviousHistoryLayout(): LinearLayout
        fun showHistoryLayout()
        fun hideHistoryLayout()
        fun showPreviousHistoryLayout()
        fun isPreviousHistoryLayoutVisible(): Boolean
        fun hidePreviousHistoryLayout()
        fun isEmptyViewLayoutVisible(): Boolean
    }

    interface Presenter : Contracts.Presenter {
        fun setHelpersToIntract()
        /**
         * Takes both spinner positions and the two numeric range bounds, so one call carries the
         * whole current filter choice.
         */
        fun fetchDataFromDB(
            spinner_range_position: Int,
            spinner_date_position: Int,
            rangeStart: Int,
            rangeEnd: Int
        )
        fun showHistoryLayout()
        fun hideHistoryLayout()
        fun showPreviousHistoryLayout()
        fun hidePreviousHistoryLayout()
    }

    interface Router : Contracts.Router {
        fun navigateToHistoryView(historyLayout: ScrollView)
        fun navigateToPreviousHistoryView(previousHistoryLayout: LinearLayout)
    }

    interface Interactor : Contracts.Interactor {
        fun setDatesForFetchingData(position: Int)
        fun setRangeValuesToFetchData(
            position: Int,
            text: String
        )
    }
}
