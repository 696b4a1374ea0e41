/*
 * Moves from the template detail popup to the editable session popup. It fills the session window
 * from editSession, swaps the popups, and binds the calibrate button to a save listener that holds
 * both fragments.
 */
package com.sellatec.screens.home.session

import android.view.Gravity
import android.view.View

import com.sellatec.screens.home.session.folder.TemplateFragment

class TemplateDetailClickListener(
    val fragment: TemplatesFragment,
    val templateFragment: TemplateFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.setNewSessionWindow(fragment.editSession)
        fragment.templateDetailPopup.dismiss()
        fragment.sessionPopup.showAtLocation(fragment.root, Gravity.CENTER, 0, 0)
        // The listener is rebound on each click, so save uses this listener's templateFragment.
        fragment.btCalibrate.setOnClickListener(SessionSaveClickListener(this))
    }
}
