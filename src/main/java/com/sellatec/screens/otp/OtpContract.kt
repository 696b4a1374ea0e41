/*
 * Defines the MVP contract for the phone-code screen. The view creates its presenter, the router
 * offers home and migration destinations, and the presenter stores user data from a Bundle, starts
 * verification and signs in with a credential.
 */
package com.sellatec.screens.otp

import android.os.Bundle
import com.sellatec.base.Contracts
import com.sellatec.database.firebase.model.Users
import com.google.firebase.auth.PhoneAuthCredential

interface OtpContract {

    interface View : Contracts.View {
        override fun createPresenter()
    }

    interface Router : Contracts.Router {
        fun navigateToHome()
        fun navigateToHomePage()

        fun navigateToMigrationPage()

    }

    interface Presenter : Contracts.Presenter {
        /**
         * Nullable; OTPActivity null-checks it except when signing in with an extras credential.
         */
        fun getUserData(): Users?
        fun callbackInit()
        fun navigateToHomePage()

        fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential, data: Users)

        fun startPhoneNumberVerification(users: Users)
        fun setUserData(extras: Bundle)
        fun navigateToMigrationPage()
    }
}
