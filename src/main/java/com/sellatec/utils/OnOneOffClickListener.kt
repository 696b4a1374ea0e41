/*
 * Ignores taps on a view that arrive too soon after the previous tap, and passes the others on to
 * onOneClick.
 */
package com.sellatec.utils

import android.os.SystemClock
import android.view.View

abstract class OnOneOffClickListener : View.OnClickListener {
    companion object {
        private var MIN_CLICK_INTERVAL = 800L //in millis
    }

    private var mLastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // The timestamp is updated even for ignored taps, so a steady burst of quick taps keeps
        // being ignored.
        mLastClickTime = currentClickTime

        if (elapsedTime <= MIN_CLICK_INTERVAL) return

        onOneClick(v)
    }

    abstract fun onOneClick(v: View)
}
