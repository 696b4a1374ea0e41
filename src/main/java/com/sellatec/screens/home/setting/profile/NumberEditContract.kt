package com.sellatec.screens.home.setting.profile

import android.os.Bundle
import com.sellatec.base.Contracts

/**
 * The presenter starts verification from the country code and the bare number (it joins them), and
 * the view opens the OTP page with the resulting bundle.
 */
interface NumberEditContract {
    interface View : Contracts.View {
        override fun createPresenter()

        fun navigateToOTAPage(bundle: Bundle)
    }

    interface Presenter : Contracts.Presenter {
        fun startPhoneNumberVerification(code: String, number: String)


        fun onCallBackInit()
    }
}
