package com.sellatec.screens.home.guesttologin

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.sellatec.R
import com.sellatec.base.BaseActivity

class GuestToActivity : BaseActivity() {
    /** True once the profile is shown; a recreated screen gets its pages back from the nav host. */
    private var profileShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_to_login)
        profileShown = savedInstanceState != null
    }

    override fun onStart() {
        super.onStart()
        // A later start (back from another app or screen) keeps the page the user is on.
        if (profileShown) return
        profileShown = true
        // Throws if the intent has no extras; a missing "guest_profile" key reads as false and
        // opens the user profile.
        val isGuestProfile: Boolean = getIntent().getExtras()!!.getBoolean("guest_profile")
        // The profile replaces the graph's start destination instead of stacking on it, so one
        // Back leaves this screen.
        val replaceStart = NavOptions.Builder().setPopUpTo(R.id.guest_nav_graph, true).build()
        if (isGuestProfile) {
            Navigation.findNavController(this, R.id.guest_nav_host)
                .navigate(R.id.fragmentGuestProfile, null, replaceStart)
        } else {
            Navigation.findNavController(this, R.id.guest_nav_host)
                .navigate(R.id.fragmentUserProfile, null, replaceStart)
        }
    }
}
