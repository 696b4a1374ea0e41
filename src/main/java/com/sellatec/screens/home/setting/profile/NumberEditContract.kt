package com.sellatec.screens.home.setting.profile

import android.os.Bundle
import com.sellatec.base.Contracts

/**
 * The presenter starts verification from the full number and the bare number, and the view opens
 * the OTP page with the resulting bundle.
 */
interface NumberEditContract {
    interface View : Contracts.View {
        override fun createPresenter()

        fun navigateToOTAPage(bundle: Bundle)
    }

    interface Presenter : Contracts.Presenter {
        fun startPhoneNumberVerification(codePhoneNumber: String, number: String)


        fun onCallBackInit()
    }
}
