/*
 * Confirms folder creation by passing the typed folder name to addEmptyFolder and then dismissing
 * the folder popup.
 */
package com.sellatec.screens.home.session

import android.view.View
import android.widget.EditText

import com.sellatec.R

class AddFolderConfirmListener(private val listener: AddFolderClickListener) :View.OnClickListener{
    override fun onClick(view: View?) {
        // The name is passed untrimmed, exactly as typed.
        listener.fragment.addEmptyFolder(listener.fragment.newTemplatePopupView.findViewById<EditText>(R.id.etFolderName).text.toString())
        listener.fragment.newTemplateFolderPopup.dismiss()
    }
}
