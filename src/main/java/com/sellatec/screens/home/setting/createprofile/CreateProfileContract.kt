/*
 * Pairs the create-profile view with its presenter: the presenter receives a phone number, name
 * and country code, and the view opens the OTA page with a bundle.
 */
package com.sellatec.screens.home.setting.createprofile

import android.os.Bundle

import com.sellatec.base.Contracts

interface CreateProfileContract {
    interface View : Contracts.View {
        fun navigateToOTAPage(bundle: Bundle)
        override fun createPresenter()
    }

    interface Presenter : Contracts.Presenter {
        fun checkAlreadyRegistered(number: String, userName: String,code:String)
        fun initialize()
        fun onCallBackInit()
    }
}
