/*
 * Registers a new user by phone number, or signs in a local guest. checkAlreadyRegistered looks up
 * the "Users" node for the joined country code and number, and only when nothing matches does it
 * build a Users record and start Firebase phone verification. The callbacks built in initialize
 * then hide the progress bar and pass that record, and sometimes a credential, to the OTP screen
 * through the router, or show an alert on failure. initialize has to run first, because callbacks
 * and the shared userData are lateinit. writeGuestUser skips Firebase entirely and picks the home
 * or migration screen based on locally stored sessions.
 */
package com.sellatec.screens.signup

import android.os.Bundle
import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.database.firebase.model.Users
import com.sellatec.utils.AppUtils
import com.sellatec.utils.PrefKeep
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import timber.log.Timber
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

class SignUpPresenter(
    private val context: SignUpActivity,
    private val router: SignUpRouter
) :
    SignUpContract.Presenter {

    /* Firebase Variables*/
    private lateinit var database: DatabaseReference
    private lateinit var auth: FirebaseAuth

    /**
     * Assigned only in the not-found branch of checkAlreadyRegistered, just before verification
     * starts, so the callbacks always read the record for the number being verified.
     */
    private lateinit var userData: Users
    /**
     * Set by writeGuestUser and then saved to PrefKeep as the current user.
     */
    lateinit var guestUserData: Users

    /*Callbacks Variable*/
    private lateinit var callbacks: OnVerificationStateChangedCallbacks

    /**
     * Must be called before checkAlreadyRegistered. Otherwise startPhoneNumberVerification reads
     * the uninitialised callbacks and throws UninitializedPropertyAccessException.
     */
    override fun initialize() {
        database = Firebase.database.reference
        // Initialize Firebase Auth
        auth = Firebase.auth


        /******* Phone Verification Callbacks  ******/
        callbacks = object : OnVerificationStateChangedCallbacks() {
            // No code to type: the OTP screen signs in with this credential and registers the user.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                context.hideProgressBar()
                // After onCodeSent the code page is open already and takes the typed code.
                if (userData.verificationId != null) return
                val bundle = Bundle()
                // Both success paths flag the record with isRegister and put it under the same
                // "UserData" key for the OTP screen.
                userData.isRegister = true
                bundle.putParcelable("UserData", userData)
                bundle.putParcelable("credential", credential)
                navigateToOtpPage(bundle)
            }

            // Each failure becomes an alert that is not cancelable. An invalid-credentials error
            // shows invalid_request, a too-many-requests error shows sms_quota_exceeded, and any
            // other error shows failed.
            override fun onVerificationFailed(e: FirebaseException) {
                context.hideProgressBar()
                if (e is FirebaseAuthInvalidCredentialsException) {
                    context.showAlertDialog(
                        context.resources.getString(R.string.alert_message),
                        context.resources.getString(R.string.invalid_request), false
                    )
                } else if (e is FirebaseTooManyRequestsException) {
                    context.showAlertDialog(context.resources.getString(R.string.alert_message), context.resources.getString(R.string.sms_quota_exceeded), false)

                } else {
                    context.showAlertDialog(context.resources.getString(R.string.alert_message), context.resources.getString(R.string.failed), false)

                }
            }

            override fun onCodeSent(verificationId: String, token: ForceResendingToken) {

                context.hideProgressBar()
                AppUtils.showToast(
                    context.resources.getString(R.string.verification_code_sent),
                    context
                )

                val bundle = Bundle()
                // Storing verificationId here is what makes a later onVerificationCompleted for
                // the same record return early. The resend token travels with it so the OTP screen
                // can request another code.
                userData.verificationId = verificationId
                userData.isRegister = true
                userData.forceResendingToken = token
                bundle.putParcelable("UserData", userData)
                navigateToOtpPage(bundle)

            }
        }
    }


    /**
     * The progress bar is hidden on cancel or on a duplicate. When the number is new it stays
     * visible until a verification callback hides it. Example: code "+1" and number "5550100" are
     * queried as "+15550100".
     */
    override fun checkAlreadyRegistered(number: String, userName: String, code: String) {

        val codePhoneNumber = code + number

        val usersRef: DatabaseReference = Firebase.database.getReference("Users")
        // The single-value listener fires once. Any stored user whose codePhoneNumber equals the
        // joined string counts as already registered.
        usersRef.orderByChild("codePhoneNumber").equalTo(codePhoneNumber).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                Timber.d("===onCancelled{${error.message}}")
                context.hideProgressBar()
                context.showToast(error.message)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    context.hideProgressBar()
                    context.showAlertDialog(
                        context.resources.getString(R.string.alert_message),
                        context.resources.getString(R.string.already_registered), false
                    )
                } else {
                    userData = Users(
                        name = userName,
                        phoneNumber = number,
                        userType = 1,
                        countryCode = code,
                        codePhoneNumber = codePhoneNumber
                    )
                    startPhoneNumberVerification(userData)
                }
            }

        })
    }


    /**
     * Start Phone OtpValidation
     */
    private fun startPhoneNumberVerification(userData: Users) {
        // The `!!` cannot fail here, because codePhoneNumber is always set from the concatenation
        // in checkAlreadyRegistered. The code waits up to 60 seconds for automatic retrieval, and
        // the activity scopes the callbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            userData.codePhoneNumber!!,
            60,
            TimeUnit.SECONDS,
            context,
            callbacks
        )
    }


    override fun navigateToOtpPage(bundle: Bundle) {
        router.navigateToOTPScreen(bundle)
    }

    override fun navigateToSignUpPage() {
        router.navigateToSignUpPage()
    }

    override fun navigateToLoginPage() {
        router.navigateToLoginPage()
    }

    override fun navigateToHomePage() {
        router.navigateToHomePage()
    }

    override fun writeGuestUser(name: String) {
        // The guest gets a random UUID as id and a creation time in epoch milliseconds. userType
        // is 2, where phone registrations use 1.
        val guestUID = UUID.randomUUID().toString()
        val date = Calendar.getInstance().timeInMillis
        guestUserData = Users(name = name, id = guestUID, userType = 2, created_at = date)
        PrefKeep.getInstance().setGuestUer(true)
        PrefKeep.getInstance().userData = guestUserData
        context.hideProgressBar()
        // Only whether this result is empty matters. With no locally stored sessions the guest
        // goes straight home; otherwise the migration screen opens first.
        val allSessionsListFromBeggining = SellatecApp.getDatabaseInstance().recordsDao().getAllSessionsListFromBeggining(0, 100)
        if (allSessionsListFromBeggining.isEmpty()) {
            navigateToHomePage()
        } else {
            navigateToMigrationPage()
        }
    }

    override fun navigateToMigrationPage() {
        router.navigateToMigrationPage()
    }

    private val guestValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            PrefKeep.getInstance().setGuestUer(true)
            PrefKeep.getInstance().userData = guestUserData
            context.hideProgressBar()
            navigateToHomePage()
        }

        override fun onCancelled(databaseError: DatabaseError) {
        }
    }

    override fun removeFBListener() {
    }

}
