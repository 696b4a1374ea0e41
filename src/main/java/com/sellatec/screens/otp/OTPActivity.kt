/*
 * Runs the phone-code screen: it builds a Firebase PhoneAuthCredential from the typed code and the
 * stored verification id, then hands sign-in to the presenter. onCreate binds the views, creates
 * the presenter from the intent extras, wires the clicks and starts a 60-second resend countdown.
 * While that countdown runs, isResendTimerRunning makes resend taps do nothing, and onFinish shows
 * the underlined resend label again.
 */
package com.sellatec.screens.otp

import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.utils.PrefKeep
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import java.util.Locale
import java.util.concurrent.TimeUnit

class OTPActivity : BaseActivity(), OtpContract.View {

    private lateinit var presenter: OtpPresenter

    private lateinit var etCode: EditText
    private lateinit var tvBack: TextView
    private lateinit var tvReSend: TextView
    private lateinit var tvVerification: TextView
    private lateinit var tvVerificationHeading: TextView
    private lateinit var btValidate: Button
    /**
     * Set true in resendTimer and cleared only in onFinish, so it spans exactly one countdown.
     */
    private var isResendTimerRunning: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        tvBack = findViewById(R.id.tvBack)
        tvReSend = findViewById(R.id.tvResendText)
        tvVerification = findViewById(R.id.tvVerification)
        tvVerificationHeading = findViewById(R.id.tvVerificationHeading)
        btValidate = findViewById(R.id.btValidate)
        etCode = findViewById(R.id.etCode)

        // Listeners call the lateinit presenter, so it is created before any tap can reach them.
        createPresenter()
        clickListener()
        resendTimer()

        // The heading is replaced only when a phone number is stored; otherwise the layout's text
        // stays.
        PrefKeep.getInstance().phoneNumber?.let { phone ->
            tvVerificationHeading.text =
                "A one time verification code has\n been sent to ${PrefKeep.getInstance().countryCode} $phone"
        }
    }

    private fun clickListener() {
        tvBack.setOnClickListener {
            onBackPressed()
        }

        tvReSend.setOnClickListener {
            // The countdown restarts even when no user data exists, but verification is
            // re-requested only if getUserData returns a value.
            if (!isResendTimerRunning) {
                resendTimer()
                presenter.getUserData()?.let {
                    showProgressBar()
                    presenter.startPhoneNumberVerification(it)
                }
            }
        }

        btValidate.setOnClickListener {
            validation(etCode.text.toString())
        }
    }

    override fun createPresenter() {
        presenter = OtpPresenter(OtpRouter(this), this)
        // With no extras, no user data is set and later getUserData calls depend on the
        // presenter's default.
        intent?.extras?.run {
            presenter.setUserData(this)
        }
        // Called before the credential sign-in below, so that call runs after callback setup.
        presenter.callbackInit()
        // Verified without a typed code (instant or auto-retrieved): sign in with that credential.
        intent?.extras?.getParcelable<PhoneAuthCredential>("credential")?.let { credential ->
            showProgressBar()
            // The !! throws if a credential arrived in extras while the presenter holds no user
            // data.
            presenter.signInWithPhoneAuthCredential(credential, presenter.getUserData()!!)
        }
    }

    private fun validation(code: String) {
        // Checks the trimmed length, so " 1234 " counts as 4 characters and is rejected.
        if (code.trim().isEmpty() || code.trim().length < 5) {
            Toast.makeText(
                this,
                resources.getString(R.string.provide_validation_code),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        presenter.getUserData()?.let {
            // With no verification id nothing happens, not even the progress bar.
            it.verificationId?.let { verificationId ->
                showProgressBar()
                // Trimmed so surrounding spaces never reach the credential.
                etCode.text.toString().let { code ->
                    val credential = PhoneAuthProvider.getCredential(
                        verificationId, code.trim()
                    )
                    presenter.signInWithPhoneAuthCredential(credential, it)
                }
            }
        }
    }

    private fun resendTimer() {
        isResendTimerRunning = true
        startTimer()
        // Any partly typed code is cleared each time a countdown starts.
        etCode.setText("")
    }

    private fun startTimer() {
        // Counts down 60 seconds and ticks once per second.
        timer(millisInFuture = 60000, 1000).start()
    }

    private fun timer(millisInFuture: Long, countDownInterval: Long): CountDownTimer {

        return object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Only the part after the colon is shown: 45000 ms becomes "00:45", then "45".
                val time = timeString(millisUntilFinished).split(":")[1]
                tvReSend.text = time
                // Hidden on every tick and shown again only in onFinish.
                tvVerification.visibility = View.GONE
            }

            override fun onFinish() {
                tvReSend.isEnabled = true

                val content = SpannableString(resources.getString(R.string.label_resend_via_text1))
                // The whole label is underlined, from 0 to its full length.
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                tvReSend.text = content
                tvReSend.visibility = View.VISIBLE
                tvVerification.visibility = View.VISIBLE
                // Resend taps are accepted again from here on.
                isResendTimerRunning = false
            }
        }
    }

    private fun timeString(millisUntilFinished: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        // toSeconds gives the whole span in seconds, not the remainder after minutes.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)

        return java.lang.String
            .format(
                Locale.getDefault(), "%02d", minutes
            ) + ":" + java.lang.String
            .format(
                Locale.getDefault(), "%02d", seconds
            )
    }
}
