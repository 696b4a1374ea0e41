/*
 * Opens GameStartActivity from the host fragment's activity with no transition animation, passing
 * the session bundle as the "User_Session" extra.
 */
package com.sellatec.screens.home.session

import android.os.Bundle

import com.sellatec.base.BaseFragment
import com.sellatec.screens.home.training.colorDetector.GameStartActivity

class SessionRouter(val fragment: BaseFragment) : SessionContract.Router {
    override fun navigateToGameStart(ordinal: Int, bundle: Bundle) {
        val newIntent = android.content.Intent(
            fragment.activity,
            GameStartActivity::class.java
        )
        newIntent.flags = android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
        newIntent.putExtra("User_Session", bundle)

        // If the fragment has no activity, no activity is started.
        fragment.activity?.startActivity(newIntent)
    }
}
