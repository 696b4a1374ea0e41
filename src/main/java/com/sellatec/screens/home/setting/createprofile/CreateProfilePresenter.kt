/*
 * Registers a new user by phone: checkAlreadyRegistered looks up the joined country code and
 * number under the Users node, and only when no record matches does it build a Users value and
 * start Firebase phone verification. The callbacks built once in initialize then pass that same
 * userData to the fragment's OTP page. The page gets either the sent verification id and resend
 * token, or an instant credential. initialize must run before checkAlreadyRegistered, because the
 * lateinit callbacks are read when verification starts.
 */
package com.sellatec.screens.home.setting.createprofile

import android.os.Bundle
import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.database.firebase.model.Users
import com.sellatec.utils.AppUtils
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import java.util.concurrent.TimeUnit

class CreateProfilePresenter(val context: BaseActivity, val fragmentView: CreateProfileFragment) :
    CreateProfileContract.Presenter {

    private lateinit var database: DatabaseReference
    private lateinit var auth: FirebaseAuth
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Assigned only in checkAlreadyRegistered's no-match branch; the callbacks read and change it,
     * and they run only after verification is started from that branch, so it is set by then.
     */
    private lateinit var userData: Users

    override fun initialize() {
        database = Firebase.database.reference

        //Initializing the firebase auth instance.
        auth = Firebase.auth

        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // No code to type: the OTA page signs in with this credential and registers the guest.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                context.hideProgressBar()
                // After onCodeSent the code page is open already and takes the typed code.
                if (userData.verificationId != null) return
                val bundle = Bundle()
                userData.isRegister = true
                bundle.putParcelable("UserData", userData)
                bundle.putBoolean("isGuest", true)
                bundle.putParcelable("credential", credential)
                fragmentView.navigateToOTAPage(bundle)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                // Only the two exception types below raise a dialog; any other failure just stops
                // the spinner and shows no message.
                context.hideProgressBar()
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    context.showAlertDialog(context.resources.getString(
                        R.string.alert_message),
                        context.resources.getString(R.string.invalid_request),
                        false
                    )
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    context.showAlertDialog(context.resources.getString(
                        R.string.alert_message),
                        context.resources.getString(R.string.sms_quota_exceeded), false
                    )
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                // OTP is sent to the phone number. Update the UI to show the message to the user.
                context.hideProgressBar()

                AppUtils.showToast(context.resources.getString(R.string.verification_code_sent), context)

                val bundle = Bundle()
                // Storing the id here makes a later onVerificationCompleted return early instead
                // of opening the OTP page a second time.
                userData.verificationId = verificationId
                userData.isRegister = true
                userData.forceResendingToken = token
                bundle.putParcelable("UserData", userData)
                bundle.putBoolean("isGuest", true)
                fragmentView.navigateToOTAPage(bundle)

            }
        }
    }


    override fun checkAlreadyRegistered(number: String, userName: String, code: String) {
        // Plain concatenation with no separator, e.g. code "+91" and number "9876543210" give
        // "+919876543210", which must equal the stored codePhoneNumber exactly for the duplicate
        // check to match.
        val codePhoneNumber = "$code$number"

        val query = Firebase.database.getReference("Users").orderByChild("codePhoneNumber")
            .equalTo(codePhoneNumber)

        // A one-shot read: the listener detaches after the first result, so later database changes
        // do not start registration again.
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Any child with this number counts as already registered; in the else branch the
                // spinner keeps running until a verification callback hides it.
                if (snapshot.exists()) {
                    context.hideProgressBar()
                    context.showAlertDialog(context.resources.getString(
                        R.string.alert_message),
                        context.resources.getString(R.string.already_registered),
                        false
                    )
                } else {
                    // The joined number is stored on the object so startPhoneNumberVerification
                    // can read it back from there.
                    userData = Users(userName, number, null, null, 1, null, null, code, codePhoneNumber)

                    startPhoneNumberVerification(userData)

                }
            }

            // A failed read ends the flow, turning the spinner off and showing the database's own
            // message as a toast.
            override fun onCancelled(error: DatabaseError) {
                context.hideProgressBar()
                context.showToast(error.message)
            }
        })
    }


    private fun startPhoneNumberVerification(userData: Users) {
        // The !! holds on this path because checkAlreadyRegistered always sets the joined number;
        // the 60-second timeout bounds automatic SMS retrieval, and passing the activity binds the
        // callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            userData.codePhoneNumber!!, // Phone number to verify
            60, // Timeout duration
            TimeUnit.SECONDS, // Unit of timeout
            context, // Activity (for callback binding)
            callbacks // OnVerificationStateChangedCallbacks
        )
    }


    override fun onCallBackInit() {
    }
}
