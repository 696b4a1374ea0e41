/*
 * Declares the OTA screen's View and Presenter. The presenter receives the bundle through
 * setUserData, exposes it through getUserData, and either restarts phone verification or signs in
 * with a credential. The view navigates home, to migration or back, or shows a success state.
 */
package com.sellatec.screens.home.setting.profile

import android.os.Bundle

import com.sellatec.base.Contracts
import com.sellatec.database.firebase.model.Users
import com.google.firebase.auth.PhoneAuthCredential

interface OTAContract {
    interface View : Contracts.View {

        override fun createPresenter()

        fun navigateHomeFragment()

        fun navigateToMigration()

        fun navigateFragmentUp()

        fun updateSucessUI()
    }

    interface Presenter : Contracts.Presenter {

        fun callbackInit()

        fun setUserData(data: Bundle)

        fun getUserData(): Users?

        var isGuestUser: Boolean

        fun startPhoneNumberVerification(users: Users)

        fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential, data: Users)
    }
}
