/*
 * Shows the intro layout with two ways into SignUpActivity. The start button opens it plainly, and
 * the guest text passes "isGuest" = true in a bundle. Both paths finish this activity, so it does
 * not remain on the back stack behind sign-up.
 */
package com.sellatec.screens.tutorial.strikemanintro

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import butterknife.ButterKnife
import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.screens.signup.SignUpActivity

class StrikeManIntroActivity : BaseActivity() {

    /*******************************
     * LiFecycle callbacks *
     *******************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strikeman_intro)
        ButterKnife.bind(this)
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            launchActivity(SignUpActivity::class.java)
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tvGuest).setOnClickListener {
            val bundle = Bundle()
            // Without this key the sign-up screen opens exactly as it does from the start button.
            bundle.putBoolean("isGuest", true)
            launchActivity(SignUpActivity::class.java, bundle)
            finish()
        }
    }

}
