/*
 * Sends the migration screen to HomeActivity in one of two ways. One uses the activity's own
 * launchActivity helper; the other uses an explicit intent that clears activities above an
 * existing home instance and permits starting a new task.
 */
package com.sellatec.screens.migration

import android.content.Intent

import androidx.core.content.ContextCompat

import com.sellatec.base.BaseActivity
import com.sellatec.screens.home.HomeActivity

class MigrationRouter(val activity: BaseActivity) : MigrationContract.Router {

    override fun navigateToHomePage() {
     activity.launchActivity(HomeActivity::class.java)
    }
    override fun navigateToHome() {
        val intent = Intent(activity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(activity, intent, null)
    }
}
