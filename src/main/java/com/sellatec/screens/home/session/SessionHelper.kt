/*
 * Fills the history range spinner from a string-array resource chosen by the saved distance unit.
 * Each branch wraps the array in an adapter whose first row is a disabled header drawn in black,
 * with the other rows in white. It then selects the second row and attaches the selection
 * listener.
 */
package com.sellatec.screens.home.session

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import com.sellatec.R
import com.sellatec.utils.PrefKeep

/**
 * The context supplies resources and adapters; the interactor may be null.
 */
class SessionHelper(val mContext: Context, val contractor: SessionContract.Interactor?) {

    /**
     * The view must contain R.id.range_spinner, because the lookup result is assigned to a
     * non-null Spinner and a missing id throws.
     */
    fun initHisoryRangeSpinner(view: android.view.View) {
        val rangeSpinner: Spinner = view.findViewById(R.id.range_spinner)
        val prefKeep = PrefKeep.getInstance()
        // Only the exact string "yard" picks the yard array; any other unit falls through to the
        // default range array.
        if (prefKeep.distanceUnit == "yard") {
            val groups: MutableList<String> =
                mContext.resources.getStringArray(R.array.range_array_yards).toMutableList()
            val dataAdapter: ArrayAdapter<String> =
                object : ArrayAdapter<String>(mContext, R.layout.spinner_text_view, groups) {
                    override fun getDropDownView(
                        position: Int,
                        convertView: android.view.View?,
                        parent: ViewGroup
                    ): android.view.View {
                        val view: android.view.View =
                            super.getDropDownView(position, convertView, parent)
                        // The cast assumes the drop-down row's root is a TextView; any other root
                        // throws ClassCastException.
                        val tv = view as TextView
                        // For example, row 0 is drawn black and rows 1 onward white.
                        if (position == 0) {
                            tv.setTextColor(Color.BLACK)
                        } else {
                            tv.setTextColor(Color.WHITE)
                        }
                        return view
                    }

                    // Returning false for position 0 stops the header row from being chosen in the
                    // open list.
                    override fun isEnabled(position: Int): Boolean {
                        return position != 0
                    }
                }
            // The closed spinner uses spinner_text_view, while the open list inflates
            // spinner_text.
            dataAdapter.setDropDownViewResource(R.layout.spinner_text)
            // Row 1 is selected after the adapter is set, so the spinner opens on the first real
            // range instead of the disabled header.
            rangeSpinner.adapter = dataAdapter
            // Preselected group position
            rangeSpinner.setSelection(1)
            this.setItemClickListenerForRangeSpinner(rangeSpinner)
        } else {
            // Same setup as the yard branch; only the array resource differs.
            val groups: MutableList<String> =
                mContext.resources.getStringArray(R.array.range_array).toMutableList()
            val dataAdapter: ArrayAdapter<String> =
                object : ArrayAdapter<String>(mContext, R.layout.spinner_text_view, groups) {
                    override fun getDropDownView(
                        position: Int,
                        convertView: android.view.View?,
                        parent: ViewGroup
                    ): android.view.View {
                        val view: android.view.View =
                            super.getDropDownView(position, convertView, parent)
                        val tv = view as TextView
                        if (position == 0) {
                            tv.setTextColor(Color.BLACK)
                        } else {
                            tv.setTextColor(Color.WHITE)
                        }
                        return view
                    }

                    override fun isEnabled(position: Int): Boolean {
                        return position != 0
                    }
                }
            dataAdapter.setDropDownViewResource(R.layout.spinner_text)
            rangeSpinner.adapter = dataAdapter
            // Preselected group position
            rangeSpinner.setSelection(1)
            this.setItemClickListenerForRangeSpinner(rangeSpinner)
        }

    }

    /**
     * Replaces any item-selected listener already on the spinner.
     */
    private fun setItemClickListenerForRangeSpinner(rangeSpinner: Spinner) {
        rangeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: android.view.View?,
                pos: Int,
                id: Long
            ) {
                // The view is null when the row is not laid out yet; otherwise its root must be a
                // TextView.
                val tv = view as TextView?

                val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
                    mContext,
                    R.array.range_array, R.layout.spinner_text_view
                ).also { arrayAdapter ->
                    // Specify the layout to use when the list of choices appears
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text)
                }
            }

            // Nothing happens when the selection is cleared.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }
}
