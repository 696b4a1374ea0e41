/*
 * Moves the app from the OTP screen to the home or migration screen.
 */
package com.sellatec.screens.otp

import android.content.Intent

import androidx.core.content.ContextCompat

import com.sellatec.base.BaseActivity
import com.sellatec.screens.home.HomeActivity
import com.sellatec.screens.migration.MigrationActivity

class OtpRouter(val activity: BaseActivity) : OtpContract.Router {

    override fun navigateToHomePage() {
        activity.launchActivity(HomeActivity::class.java)
        // Closes this task's activities so that Back cannot return to the OTP screen.
        activity.finishAffinity()
    }

    override fun navigateToMigrationPage() {
        activity.launchActivity(MigrationActivity::class.java)
        activity.finishAffinity()
    }

    override fun navigateToHome() {
        // Unlike the other two routes, this one does not finish any activities itself.
        val intent =Intent(activity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ContextCompat.startActivity(activity, intent, null)
    }
}
