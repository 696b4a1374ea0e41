/*
 * Turns each navigation request from the sign-up presenter into an activity launch through
 * BaseActivity.launchActivity. Only the OTP screen receives a bundle.
 */
package com.sellatec.screens.signup

import android.os.Bundle
import com.sellatec.base.BaseActivity
import com.sellatec.screens.home.HomeActivity
import com.sellatec.screens.login.LoginActivity
import com.sellatec.screens.migration.MigrationActivity
import com.sellatec.screens.otp.OTPActivity

class SignUpRouter(val activity: BaseActivity) : SignUpContract.Router {

    override fun navigateToOTPScreen(bundle: Bundle) {
        activity.launchActivity(OTPActivity::class.java, bundle)
    }

    override fun navigateToLoginPage() {
        activity.launchActivity(LoginActivity::class.java)
    }

    override fun navigateToSignUpPage() {
        activity.launchActivity(SignUpActivity::class.java)
    }

    override fun navigateToHomePage() {
        activity.launchActivity(HomeActivity::class.java)
        // finishAffinity closes this activity and those below it in the task, so pressing Back on
        // the home screen does not return to sign-up.
        activity.finishAffinity()
    }

    override fun navigateToMigrationPage() {
        activity.launchActivity(MigrationActivity::class.java)
    }

}
