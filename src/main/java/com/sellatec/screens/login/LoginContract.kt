/*
 * Pairs the login view, which creates its presenter, with a presenter that initialises, checks
 * registration and takes a guest flag.
 */
package com.sellatec.screens.login

import com.sellatec.base.Contracts

interface LoginContract {
    interface View : Contracts.View {
        override fun createPresenter()
    }
    interface Presenter : Contracts.Presenter {
        fun onCallBackInit()
        fun checkAlreadyRegistered(number: String, code: String)
        fun setGuest(isGuestToLogin: Boolean)
    }
}
