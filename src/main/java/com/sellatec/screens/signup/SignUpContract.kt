/*
 * Declares the three roles of the sign-up screen: the View that builds its presenter, the
 * Presenter that the activity drives with user actions, and the Router that carries out the screen
 * changes the presenter requests.
 */
package com.sellatec.screens.signup

import android.os.Bundle
import com.sellatec.base.Contracts

interface SignUpContract {
    interface View : Contracts.View {
        override fun createPresenter()
    }

    interface Presenter : Contracts.Presenter {
        fun initialize()
        fun navigateToSignUpPage()
        fun navigateToHomePage()
        fun navigateToOtpPage(bundle: Bundle)
        fun navigateToMigrationPage()
        fun navigateToLoginPage()
        fun removeFBListener()
        fun writeGuestUser(name : String)
        /**
         * SignUpActivity passes the phone without dashes, the trimmed name and the trimmed country
         * code, in that order.
         */
        fun checkAlreadyRegistered(phone : String,name : String,code : String)
    }

    interface Router : Contracts.Router {
        fun navigateToSignUpPage()
        fun navigateToHomePage()
        fun navigateToOTPScreen(bundle: Bundle)
        fun navigateToMigrationPage()
        fun navigateToLoginPage()

    }
}
