/*
 * Pairs the guest-profile view and presenter; updateNameUI and updateName have empty default
 * bodies, so implementers may leave them out.
 */
package com.sellatec.screens.home.setting.profile

import com.sellatec.base.Contracts

interface GuestProfileContract {
    interface View : Contracts.View {
        override fun createPresenter()

        fun updateNameUI() {}
    }

    interface Presenter : Contracts.Presenter {
        fun updateName(name: String) {}
    }
}
