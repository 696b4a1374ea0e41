/*
 * Pairs a history-screen view, which supplies chart data helpers and displays the user name, date
 * range and shooting metrics, with a presenter that holds the distance filter and unit type and
 * receives date changes.
 */
package com.sellatec.screens.home.history.launch

import com.sellatec.base.Contracts
import com.sellatec.model.ShootingMetricsInfo
import com.sellatec.screens.home.history.datahelper.LineChartDataHelper
import com.sellatec.screens.home.history.datahelper.PieChartDataHelper

interface DefaultHistoryContract {
    interface View : Contracts.View{
        /**
         * Both chart helper getters are nullable, so callers must cope with a view that has no
         * helper.
         */
        fun getPieChartDataHelper(): PieChartDataHelper?
        fun getLineChartHelper(): LineChartDataHelper?
        override fun createPresenter()
        fun setUserName(name: String)
        fun setFromAndToDate(from: String, to: String)
        /**
         * A null argument means there are no metrics to show.
         */
        fun setShootMetrics(shootingMetricsInfo: ShootingMetricsInfo?)
    }

    interface Presenter : Contracts.Presenter {
        fun getDistanceFilter(): Int
        /**
         * The dates and distance arrive as strings; the filter is an Int.
         */
        fun setDate(distance: String, frmDate: String, tDate: String, dFilter: Int)
        fun getDistanceType(): String
        fun initialize()
    }
}
