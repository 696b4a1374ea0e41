/*
 * Handles a picked distance: the label fills the distance field, the tag becomes the selected
 * value, and the distance error is hidden.
 */
package com.sellatec.screens.home.session

import android.view.View
import android.widget.TextView

import com.sellatec.R
import com.sellatec.screens.sessionhistory.adapter.DistanceFilterListener

class DistanceItemListener(private val listener: DistanceClickListener) :
    DistanceFilterListener {
    override fun onDistanceItemClicked(value: CharSequence, tag: String) {
        listener.fragment.etDistance.setText(value)
        // The save listener tests this tag, not the visible text, when deciding whether a distance
        // was chosen.
        listener.fragment.selectedDistanceValue = tag
        listener.fragment.newSessionView.findViewById<TextView>(R.id.tvDistanceError).visibility =
            View.GONE
    }
}
