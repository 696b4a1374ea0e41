package com.sellatec.screens.home.session

import android.view.View

import com.sellatec.screens.home.session.folder.TemplateFragment

/**
 * Header button of the template detail popup: switches to the session form filled from the
 * template, and saving the form goes back to this templateFragment (see
 * TemplateDetailClickListener).
 */
class TemplateDetailHeaderClickListener(
    val fragment: TemplatesFragment,
    val templateFragment: TemplateFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        TemplateDetailClickListener(fragment, templateFragment).onClick(view)
    }
}
