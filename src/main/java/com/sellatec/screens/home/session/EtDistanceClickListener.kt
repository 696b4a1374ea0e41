package com.sellatec.screens.home.session

import android.view.View

/**
 * Click on the new-session distance field: opens the distance dialog, and the picked range goes
 * into the fragment's distance field the way DistanceItemListener does it.
 */
class EtDistanceClickListener(val fragment: TemplatesFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showDistanceFilterDialog(DistanceItemListener(DistanceClickListener(fragment)))
    }
}
