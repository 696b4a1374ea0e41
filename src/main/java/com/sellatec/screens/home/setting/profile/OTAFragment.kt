/*
 * Runs the screen where the user types a one-time code sent by SMS and is signed in with a
 * Firebase phone credential built from it. On layout creation the views are bound first, then an
 * OTAFragmentPresenter is built from the fragment arguments, and then a 60-second resend lock
 * starts. A credential passed in the arguments is signed in at once. Otherwise the typed code is
 * combined with the stored verificationId when Validate is pressed. The presenter reports back
 * through updateSucessUI and the navigate methods, and the shared isFormRegister flag switches the
 * header and texts between the registration and profile flows.
 */
package com.sellatec.screens.home.setting.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.screens.home.HomeActivity
import com.sellatec.screens.migration.MigrationActivity
import com.sellatec.utils.AppUtils
import com.sellatec.utils.common.ConstantUtil
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * View side of OTAContract; the presenter calls back into it to switch to the success panel or to
 * leave for HomeActivity or MigrationActivity.
 */
class OTAFragment : BaseFragment(), OTAContract.View {
    lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * True while the countdown runs; it blocks resend taps and is cleared only in the timer's
     * onFinish.
     */
    private var isResendTimerRunning = false
    private lateinit var otaPresenter: OTAFragmentPresenter
    private lateinit var btValidate: Button
    private lateinit var tvResendText: TextView
    private lateinit var tvBack: TextView
    private lateinit var etCode: EditText
    private lateinit var tvAuthenticationNumber: TextView
    private lateinit var tvEnterCode: TextView
    private lateinit var tvTittle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var ivLogo: ImageView
    override fun getLayoutId() = R.layout.fragment_ota
    /**
     * The views must be bound before createPresenter, because it writes to tvEnterCode and
     * tvAuthenticationNumber; the timer then locks resend for the first minute.
     */
    override fun onLayoutCreated(view: View) {
        initView(view)
        createPresenter()
        resendTimer()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Created enabled, so a back press, once dispatched to it, goes to navigateFragmentUp.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateFragmentUp()
            }
        }
    }

    private fun initView(view: View) {
        tvTittle = view.findViewById(R.id.tvTittle)
        ivBack = view.findViewById(R.id.iv_back)
        ivLogo = view.findViewById(R.id.ivLogo)
        // In the registration flow the title is blanked, the back arrow is hidden and the logo is
        // shown; in every other flow this is reversed.
        if (!ConstantUtil.isFormRegister) {
            tvTittle.visibility = View.VISIBLE
            tvTittle.text = resources.getString(R.string.one_time_authentication)
            ivBack.visibility = View.VISIBLE
            ivLogo.visibility = View.GONE
        } else {
            tvTittle.text = resources.getString(R.string.emptyString)
            ivBack.visibility = View.GONE
            ivLogo.visibility = View.VISIBLE
        }
        tvBack = view.findViewById(R.id.tvBack)
        tvResendText = view.findViewById(R.id.tvResendText)
        etCode = view.findViewById(R.id.etCode)
        btValidate = view.findViewById(R.id.btValidate)
        tvAuthenticationNumber = view.findViewById(R.id.tvAuthenticationNumber)
        tvEnterCode = view.findViewById(R.id.tvEnterCode)


        tvBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // The button has two roles: after updateSucessUI renames it to view_profile_label, a tap
        // navigates up instead of validating, so the decision depends on the button's text.
        btValidate.setOnClickListener {
            if (btValidate.text.toString().trim() == getString(R.string.view_profile_label)) {
                navigateFragmentUp()
            } else
                validation(etCode.text.toString().trim())
        }

        tvResendText.setOnClickListener {
            // Taps during the countdown are ignored; otherwise the lock restarts before a new code
            // is requested.
            if (!isResendTimerRunning) {
                resendTimer()
                // With no stored user the timer still restarts, but no new verification is sent.
                otaPresenter.getUserData()?.let { user ->
                    etCode.setText("")
                    (activity as BaseActivity).showProgressBar()
                    otaPresenter.startPhoneNumberVerification(data = user)
                }
            }
        }

        ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

    }

    override fun createPresenter() {
        otaPresenter = OTAFragmentPresenter(this, (activity as BaseActivity))
        // Copies the user data from the arguments into the presenter, so getUserData below returns
        // it.
        arguments?.let { otaPresenter.setUserData(it) }
        otaPresenter.callbackInit()
        // Verified without a typed code (instant or auto-retrieved): sign in with that credential.
        arguments?.getParcelable<PhoneAuthCredential>("credential")?.let { credential ->
            otaPresenter.getUserData()?.let {
                (activity as BaseActivity).showProgressBar()
                otaPresenter.signInWithPhoneAuthCredential(credential, it)
            }
        }
        if (!ConstantUtil.isFormRegister) {
            tvEnterCode.text = resources.getString(R.string.enter_otp_code)
        } else {
            tvEnterCode.text = resources.getString(R.string.OneTimeAuthentication)
        }
        // If codePhoneNumber is null, the number label keeps its layout default.
        otaPresenter.getUserData()?.apply {
            codePhoneNumber?.let {
                if (!ConstantUtil.isFormRegister) {
                    tvAuthenticationNumber.visibility = View.VISIBLE
                    tvAuthenticationNumber.text =
                        resources.getString(R.string.ota_sent_to_authentication).plus(" ").plus(it)
                }else{
                    tvAuthenticationNumber.visibility = View.GONE
                }
            }
        }
    }

    /**
     * context?.let skips the update when the fragment is no longer attached, since resources and
     * requireView would fail then.
     */
    override fun updateSucessUI() {
        context?.let {
            tvTittle.text = resources.getString(R.string.edit_profile)
            btValidate.text = resources.getString(R.string.view_profile_label)
            requireView().findViewById<Group>(R.id.otaGroup).visibility = View.GONE
            requireView().findViewById<View>(R.id.inSuccess).visibility = View.VISIBLE
        }
    }

    private fun validation(code: String) {
        if (AppUtils.isNetworkAvailable(activity))
            // The trimmed code must have at least 5 characters; for example, "1234" shows the
            // provide_validation_code toast, while "12345" goes on to build a credential.
            if (code.trim().isNotEmpty() && code.trim().length >= 5) {
                otaPresenter.getUserData()?.apply {
                    // When no verificationId has been stored yet, the tap does nothing and shows
                    // no message.
                    verificationId?.let {
                        val credential: PhoneAuthCredential = PhoneAuthProvider.getCredential(
                            it, etCode.text.toString().trim()
                        )
                        otaPresenter.signInWithPhoneAuthCredential(
                            credential = credential,
                            data = this
                        )

                    }
                }
            } else
                Toast.makeText(context,
                    resources.getString(R.string.provide_validation_code),
                    Toast.LENGTH_SHORT)
                    .show()
        else Toast.makeText(activity,
            activity?.resources?.getString(R.string.no_internet),
            Toast.LENGTH_LONG)
            .show()
    }


    private fun resendTimer() {
        // The flag is set before the timer starts, so a second tap arriving at once is rejected.
        isResendTimerRunning = true
        startTimer()
        etCode.setText("")
    }

    private fun startTimer() {
        // Counts down 60 seconds in one-second ticks.
        timer(millisInFuture = 60000L, countDownInterval = 1000L).start()
    }

    private fun timer(millisInFuture: Long, countDownInterval: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, countDownInterval) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                context?.let {
                    // Only the seconds part is shown; for 42500 ms left, timeString gives "00:42",
                    // and the label shows "42".
                    val lblText = timeString(millisUntilFinished).split(":")
                    tvResendText.text = lblText.get(1)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // Makes the underlined resend label tappable again and clears the lock; this is
                // skipped if the fragment has no context by then.
                context?.let {
                    tvResendText.isEnabled = true
                    val span = SpannableString(resources.getString(R.string.label_resend_via_text))
                    span.setSpan(UnderlineSpan(), 0, span.length, 0)
                    tvResendText.text = span
                    tvResendText.visibility = View.VISIBLE
                    isResendTimerRunning = false
                }
            }
        }
    }

    /**
     * Seconds are the total count rather than the remainder after minutes, so the "mm:ss" form is
     * only right below one minute, which is all the 60-second timer needs.
     */
    private fun timeString(millisUntilFinished: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
        return String.format(Locale.getDefault(),
            "%02d",
            minutes) + ":" + String.format(Locale.getDefault(),
            "%02d",
            seconds)
    }

    override fun onStop() {
        super.onStop()
        // The isInitialized check avoids an exception when onStop runs without onAttach having
        // assigned the callback.
        if (this::onBackPressedCallback.isInitialized) onBackPressedCallback.remove()
    }

    override fun navigateFragmentUp() {
        findNavController().navigateUp()
    }


    override fun navigateHomeFragment() {
        val homeActivityIntent = Intent(activity, HomeActivity::class.java)
        // CLEAR_TOP with NEW_TASK starts HomeActivity so that it replaces the activities above it;
        // nothing starts once the fragment has lost its activity.
        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NEW_TASK))
        activity?.let {
            ContextCompat.startActivity(it, homeActivityIntent, null)
        }
    }

    override fun navigateToMigration() {
        // Uses the same flags as navigateHomeFragment and is likewise skipped when no activity is
        // attached.
        val migrationActivityIntent = Intent(context, MigrationActivity::class.java)
        migrationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NEW_TASK))
        activity?.let {
            ContextCompat.startActivity(it, migrationActivityIntent, null)
        }
    }
}
