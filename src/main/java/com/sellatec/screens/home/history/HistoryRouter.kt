/*
 * Shows the current or previous history layout by making the given widget visible; it never hides
 * anything, so hiding is left to callers.
 */
package com.sellatec.screens.home.history

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView

class HistoryRouter: HistoryContract.Router {
    override fun navigateToHistoryView(historyLayout: ScrollView) {
        historyLayout.visibility = View.VISIBLE
    }

    override fun navigateToPreviousHistoryView(previousHistoryLayout: LinearLayout) {
        previousHistoryLayout.visibility = View.VISIBLE
    }


}
