/*
 * Sets up the shared popup view for adding a template folder: header and label texts, a confirm
 * listener on the header button, then the popup is shown.
 */
package com.sellatec.screens.home.session

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.sellatec.R

class AddFolderClickListener(val fragment: TemplatesFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.newTemplatePopupView.findViewById<TextView>(R.id.tvHeaderTitle).text = "Add New Template Folder"
        fragment.newTemplatePopupView.findViewById<TextView>(R.id.tvFolderNameLabel).text = "Folder Name"
        // This runs on every click and replaces the header button's previous listener, so the
        // confirm action always matches the latest setup.
        fragment.newTemplatePopupView.findViewById<Button>(R.id.btnHeaderTextButton).setOnClickListener(
            AddFolderConfirmListener(this)
        )
        fragment.showAddTemplateFolderPopup()
    }
}
