/*
 * Opens the distance filter dialog, wiring its item clicks back to this fragment.
 */
package com.sellatec.screens.home.session

import android.view.View

class DistanceClickListener(val fragment: TemplatesFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showDistanceFilterDialog(DistanceItemListener(this))
    }

}
