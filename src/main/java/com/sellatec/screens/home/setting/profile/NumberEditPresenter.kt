package com.sellatec.screens.home.setting.profile

import android.os.Bundle

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.database.firebase.model.Users
import com.sellatec.utils.AppUtils
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

import java.util.concurrent.TimeUnit

/**
 * This class will act as the Presenter in MVP.
 * It is used by NumberEditFragment
 *
 * @property  callbacks Interface for SDK to respond to the verification request
 * @property  numberEditFragment instance of NumberEditFragment
 * @property  activity Reference to BaseActivity
 * @property  userData Reference to Users model class
 *
 */
class NumberEditPresenter(
    val activity: BaseActivity,
    val numberEditFragment: NumberEditFragment
) : NumberEditContract.Presenter {

    /**
     * This one Users object is filled by startPhoneNumberVerification and then by onCodeSent.
     * onCallBackInit must run before either, or these lateinits throw.
     */
    private lateinit var userData: Users
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    /**
     * Initialize the user data,
     * Initialize  PhoneAuthProvider.OnVerificationStateChangedCallback
     *
     */
    override fun onCallBackInit() {

        userData = Users()
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            /**
             * This callback will be invoked in two situations:
             * 1 - Instant verification. In some cases the phone number can be instantly
             *     verified without needing to send or enter a verification code.
             * 2 - Auto-retrieval. On some devices Google Play services can automatically
             *     detect the incoming verification SMS and perform verification without
             *     user action.
             */
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // No code to type: the OTA page signs in with this credential and saves the number.
                activity.hideProgressBar()
                // After onCodeSent the code page is open already and takes the typed code.
                if (userData.verificationId != null) return
                val bundle = Bundle()
                bundle.putParcelable("UserData", userData)
                bundle.putParcelable("credential", credential)
                numberEditFragment.navigateToOTAPage(bundle)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                activity.hideProgressBar()
                // Other FirebaseException types hide the progress bar without showing any message.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    activity.showAlertDialog(
                        activity.resources.getString(R.string.alert_message),
                        activity.resources.getString(R.string.invalid_request), false
                    )
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    activity.showAlertDialog(
                        activity.resources.getString(R.string.alert_message),
                        activity.resources.getString(R.string.sms_quota_exceeded), false
                    )
                }
            }

            /**
             * The SMS verification code has been sent to the provided phone number, we
             * now need to ask the user to enter the code and then construct a credential
             * by combining the code with a verification ID.
             */
            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                activity.hideProgressBar()
                AppUtils.showToast(activity.resources.getString(R.string.verification_code_sent), activity)
                val bundle = Bundle()
                // The ids are added to the same object that already holds the number and code, so
                // the OTA page gets all of them in one parcel under "UserData".
                userData.verificationId = verificationId
                userData.forceResendingToken = token
                bundle.putParcelable("UserData", userData)
                numberEditFragment.navigateToOTAPage(bundle)
            }
        }
    }

    /**
     * This will send the request for verify the phone number
     *
     */
    override fun startPhoneNumberVerification(
        code: String,
        number: String
    ) {

        // Plain concatenation with no separator: "+91" and "9876543210" give "+919876543210". Any
        // "+" has to come with the code.
        val completeNumber = code + number
        userData.phoneNumber = number
        userData.countryCode = code
        userData.codePhoneNumber = completeNumber

        // A 60-second timeout applies to SMS auto-retrieval. Passing the activity ties the
        // callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            completeNumber,
            60,
            TimeUnit.SECONDS,
            activity,
            callbacks
        )

    }

}
