/*
 * Runs phone-number sign-in with a one-time SMS code for a Users record passed in through a
 * Bundle, then decides where the app goes next. setUserData has to run first to load the user and
 * the guest flag, and callbackInit has to run before startPhoneNumberVerification or
 * signInWithPhoneAuthCredential, because auth, database and callbacks are lateinit and are set
 * only there. The verification callbacks put the verification id and resend token on userData. A
 * successful sign-in either registers a new user through writeNewUser and then writeUserProfile,
 * or stores the existing user in PrefKeep. Either way it routes to home or migration depending on
 * whether locally stored session records exist.
 */
package com.sellatec.screens.otp

import android.os.Bundle

import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.database.dao.RecordsDao
import com.sellatec.database.firebase.model.UserProfile
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.database.firebase.model.Users
import com.sellatec.utils.PrefKeep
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

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

class OtpPresenter(
    private val router: OtpRouter,
    private val context: OTPActivity
) : OtpContract.Presenter {

    /**
     * Set only from the bundle. For an existing user it picks between the router's navigateToHome
     * and the presenter's own navigate methods.
     */
    private var isGuestToLogin: Boolean = false
    private var userData: Users? = null
    private val recordsDao: RecordsDao = SellatecApp.getDatabaseInstance().recordsDao()
    /**
     * Read once, when the presenter is built, with arguments 0 and 100. A non-empty list sends an
     * existing user to the migration page. Sessions saved after construction are not seen by
     * signInWithPhoneAuthCredential.
     */
    private var dates = recordsDao.getAllSessionsListFromBeggining(0, 100)
    /**
     * Read once at construction. It is used only to decide whether isGuestMigration is set when
     * migrating.
     */
    private val userSessionDetailDataGuest: List<UserSessionDetail>? =
        SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll()

    override fun navigateToHomePage() {
        router.navigateToHomePage()
    }

    override fun navigateToMigrationPage() {
        router.navigateToMigrationPage()
    }

    override fun callbackInit() {
        // Initialize Firebase Auth
        auth = Firebase.auth
        // Until this runs, touching auth, database or callbacks throws
        // UninitializedPropertyAccessException.
        database = Firebase.database.reference
        // Initialize phone auth callbacks
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                context.hideProgressBar()
                // No code is typed then: sign in with this credential as with a typed one.
                userData?.let { signInWithPhoneAuthCredential(credential, it) }
            }

            override fun onVerificationFailed(e: FirebaseException) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.

                context.hideProgressBar()
                // Only these two exception types show a dialog. Any other failure just hides the
                // progress bar.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    context.showAlertDialog(
                        context.resources.getString(R.string.alert_message),
                        context.resources.getString(R.string.invalid_request),
                        false
                    )
                } else if (e is FirebaseTooManyRequestsException) {
                    context.showAlertDialog(
                        context.resources.getString(R.string.alert_message),
                        context.resources.getString(R.string.sms_quota_exceeded),
                        false
                    )
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                // The SMS verification code has been sent to the provided phone number.
                userData?.verificationId = verificationId
                // Stored so the next startPhoneNumberVerification passes it along and the code is
                // resent.
                userData?.forceResendingToken = token
                context.hideProgressBar()
                context.showToast(context.resources.getString(R.string.verification_code_sent))
            }
        }
    }

    override fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential, users: Users) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(context) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    if (users.isRegister!!) writeNewUser(users)
                    else {
                        context.hideProgressBar()

                        PrefKeep.getInstance().userData = users

                        // Example: with isGuestToLogin true and no stored sessions, the user goes
                        // to navigateToHome. With sessions present, isMigrated is set,
                        // isGuestMigration is also set if guest session details exist, and the
                        // user goes to migration.
                        if (isGuestToLogin) {
                            PrefKeep.getInstance().setGuestUer(false)
                            if (dates.isEmpty()) {
                                router.navigateToHome()
                            } else {
                                PrefKeep.getInstance().isMigrated = true
                                // The !! means the guest session list must be non-null here,
                                // otherwise it throws.
                                if (userSessionDetailDataGuest?.isNotEmpty()!!) {
                                    PrefKeep.getInstance().isGuestMigration = true
                                }
                                router.navigateToMigrationPage()
                            }
                        } else {
                            // Makes the same decisions as the guest branch, but uses the
                            // presenter's navigate methods, which finish the task's activities.
                            PrefKeep.getInstance().setGuestUer(false)
                            if (dates.isEmpty()) {
                                navigateToHomePage()
                            } else {
                                PrefKeep.getInstance().isMigrated = true

                                if (userSessionDetailDataGuest?.isNotEmpty()!!) {
                                    PrefKeep.getInstance().isGuestMigration = true
                                }
                                navigateToMigrationPage()
                            }
                        }
                    }

                } else {
                    // Sign in failed, display a message and update the UI
                    context.hideProgressBar()
                    // Other sign-in errors only hide the progress bar and show nothing.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        context.showAlertDialog(
                            context.resources.getString(R.string.alert_message),
                            context.resources.getString(R.string.verification_code_invalid),
                            false
                        )
                    }
                }
            }
    }

    /**
     * The number and resend token are read from userData, so setUserData must have supplied a user
     * with codePhoneNumber set. The token stays null until onCodeSent stores one.
     */
    override fun startPhoneNumberVerification(users: Users) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            userData?.codePhoneNumber!!,        // Phone number to verify
            60,                 // Timeout duration
            TimeUnit.SECONDS,   // Unit of timeout
            context,               // Activity (for callback binding)
            callbacks,          // OnVerificationStateChangedCallbacks
            userData?.forceResendingToken
        )        // ForceResendingToken from callbacks
    }

    /**
     * Assigned in callbackInit.
     */
    private lateinit var auth: FirebaseAuth
    private lateinit var database: DatabaseReference
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    /**
     * A missing key leaves the earlier value in place, so calling it again never clears userData
     * or the guest flag.
     */
    override fun setUserData(bundle: Bundle) {
        if (bundle.containsKey("UserData")) {
            this.userData = bundle.getParcelable("UserData")
        }
        if (bundle.containsKey("is_guest_to_login")) {
            this.isGuestToLogin = bundle.getBoolean("is_guest_to_login", false)
        }
    }

    override fun getUserData(): Users? {
        return this.userData
    }

    /**
     * One random UUID serves as both the database key and the user's id. Clearing verificationId,
     * forceResendingToken and isRegister before setValue keeps the sign-in fields out of the
     * stored Users node.
     */
    private fun writeNewUser(users: Users) {
        val token = UUID.randomUUID().toString()
        val cal = Calendar.getInstance()
        users.created_at = cal.timeInMillis
        users.id = token
        users.userType = 1
        users.forceResendingToken = null
        users.verificationId = null
        users.isRegister = null
        val ref = database.child("Users")
        val userRef = ref.child(token)
        userRef.setValue(users)

        // Read once the node's value is available: it stores the user locally and writes the
        // profile. A lasting listener would put the old user back on every later change.
        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                PrefKeep.getInstance().userData = users
                writeUserProfile(
                    UserProfile(
                        userID = token,
                        phoneNumber = users.phoneNumber,
                        countryCode = users.countryCode
                    )
                )
            }

            // A cancelled read only hides the progress bar, so neither the profile write nor any
            // navigation happens.
            override fun onCancelled(error: DatabaseError) {
                context.hideProgressBar()
            }
        })
    }

    /**
     * Writes the profile under UserProfile/<userID>. Once that node reads back, it routes the new
     * user. Unlike the existing-user path, it does not set isMigrated or isGuestMigration.
     */
    private fun writeUserProfile(userProfile: UserProfile) {
        database.child("UserProfile").apply {
            child(userProfile.userID!!).apply {
                setValue(userProfile)
                addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        context.hideProgressBar()
                        PrefKeep.getInstance().setGuestUer(false)
                        val recordsDao =
                            SellatecApp.getDatabaseInstance().recordsDao()
                        // Reads the sessions again here instead of using the dates field, so
                        // records added since construction are counted.
                        val dates = recordsDao.getAllSessionsListFromBeggining(0, 100)
                        if (dates.isEmpty()) {
                            navigateToHomePage()
                        } else {
                            navigateToMigrationPage()
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        context.hideProgressBar()
                    }
                })
            }
        }
    }
}
