/*
 * Saves a new guest name only into PrefKeep's user data, creating an empty Users when none is
 * stored, then stops the spinner, shows a success toast and refreshes the fragment's name display.
 */
package com.sellatec.screens.home.setting.profile

import com.sellatec.base.BaseActivity
import com.sellatec.database.firebase.model.Users
import com.sellatec.utils.PrefKeep

class GuestProfilePresenter(val context: BaseActivity, val view: GuestProfileFragment) :
    GuestProfileContract.Presenter {

    override fun updateName(name: String) {
        val userData = PrefKeep.getInstance().userData ?: Users()
        userData.name = name

        PrefKeep.getInstance().userData = userData

        context.hideProgressBar()
        context.showToast("Success")
        view.updateNameUI()
    }
}
