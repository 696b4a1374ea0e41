/*
 * Profile screen contract: the view refreshes its name display; the presenter updates the name and
 * initialises Firebase.
 */
package com.sellatec.screens.home.setting.profile

import com.sellatec.base.Contracts

interface ProfileContract {

    interface View : Contracts.View {
        fun updateNameUI()
        override fun createPresenter()
    }

    interface Presenter : Contracts.Presenter {
        fun updateName(name: String)
        fun initFirebaseDB()
    }
}
