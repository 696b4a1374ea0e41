/*
 * Logs an existing user in by phone number. checkAlreadyRegistered queries the Firebase Realtime
 * Database "Users" node for the joined country code and number, builds a Users value from a match
 * and starts Firebase phone verification. onCallBackInit must run before any lookup finishes,
 * because startPhoneNumberVerification passes the lateinit callbacks field. When a code is sent,
 * the user data goes to OTPActivity with the verification id and token. When verification
 * completes on the device, the presenter signs in, stores the user and opens HomeActivity or
 * MigrationActivity, depending on whether local session records were found at construction.
 */
package com.sellatec.screens.login

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.database.dao.RecordsDao
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.database.firebase.model.Users
import com.sellatec.screens.home.HomeActivity
import com.sellatec.screens.migration.MigrationActivity
import com.sellatec.screens.otp.OTPActivity
import com.sellatec.utils.AppUtils
import com.sellatec.utils.PrefKeep
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LoginPresenter(
    private val activity: LoginActivity
) : LoginContract.Presenter {

    /**
     * Set through setGuest; it chooses the launch path after instant verification and is passed to
     * OTPActivity under "is_guest_to_login".
     */
    private var isGuestToLogin = false
    /**
     * Assigned only in onDataChange; the verification callbacks read it, so reaching them before a
     * matching lookup throws UninitializedPropertyAccessException.
     */
    private lateinit var userData: Users
    private var dates: List<Long>
    private val recordsDao: RecordsDao = SellatecApp.getDatabaseInstance().recordsDao()
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    private val userSessionDetailDataGuest: List<UserSessionDetail>?

    init {
        // Read once when the presenter is built, so later records are not seen; a non-empty list
        // sends the user to MigrationActivity instead of HomeActivity.
        dates = recordsDao.getAllSessionsListFromBeggining(0, 100)
        // Decides only whether the guest-migration flag is set on the migration route.
        userSessionDetailDataGuest = SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll()
    }

    /**
     * Builds the callback object that verifyPhoneNumber reports to; call it before
     * checkAlreadyRegistered can reach startPhoneNumberVerification.
     */
    override fun onCallBackInit() {
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.

                Timber.d("=====> onVerificationCompleted")
                // Signs in with the auto-obtained credential; the listener is tied to the
                // activity, so it is not called once that activity has stopped.
                FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(activity) { task ->
                        activity.hideProgressBar()
                        // On sign-in failure, the user is not stored and no screen is launched;
                        // only the invalid-request dialog shows.
                        if (!task.isSuccessful) {
                            Timber.d("=====>e : ${task.exception?.localizedMessage}")
                            activity.showAlertDialog(
                                activity.resources.getString(R.string.alert_message),
                                activity.resources.getString(R.string.invalid_request),
                                false
                            )
                            return@addOnCompleteListener
                        }
                        activity.showToast("Verification Completed")
                        // The user is stored before routing, so the next screen can read it.
                        PrefKeep.getInstance().setUserData(userData)
                        // Both branches clear the guest flag and pick a route by dates. The
                        // guest-to-home path starts HomeActivity with CLEAR_TOP and NEW_TASK and
                        // does not finish the task, while the other home path calls
                        // finishAffinity.
                        if (isGuestToLogin) {
                            PrefKeep.getInstance().setGuestUer(false)
                            if (dates.isEmpty()) {
                                val intent = Intent(activity, HomeActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                                ContextCompat.startActivity(activity, intent, null)
                            } else {
                                // The migration route marks the user as migrated; guest migration
                                // is flagged only when guest session details exist.
                                PrefKeep.getInstance().setMigrated(true)
                                if (userSessionDetailDataGuest?.isNotEmpty()!!) {
                                    PrefKeep.getInstance().setGuestMigration(true)
                                }
                                activity.launchActivity(MigrationActivity::class.java)
                                activity.finishAffinity()
                            }
                        } else {
                            PrefKeep.getInstance().setGuestUer(false)
                            if (dates.isEmpty()) {
                                activity.launchActivity(HomeActivity::class.java)
                                activity.finishAffinity()
                            } else {
                                PrefKeep.getInstance().setMigrated(true)
                                if (userSessionDetailDataGuest?.isNotEmpty()!!) PrefKeep.getInstance()
                                    .setGuestMigration(
                                        true
                                    )

                                activity.launchActivity(MigrationActivity::class.java)
                                activity.finishAffinity()
                            }
                        }
                    }
            }

            // Hides the progress bar, then shows a dialog only for invalid-credential and
            // SMS-quota failures.
            override fun onVerificationFailed(e: FirebaseException) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                activity.hideProgressBar()
                e.printStackTrace()
                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    activity.showAlertDialog(
                        activity.resources.getString(R.string.alert_message),
                        activity.resources.getString(R.string.invalid_request),
                        false
                    )
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    activity.showAlertDialog(
                        activity.resources.getString(R.string.alert_message),
                        activity.resources.getString(R.string.sms_quota_exceeded),
                        false
                    )
                } else {
                    // Any other failure is only logged, so the user sees no message.
                    Timber.d("=====>e : ${e.localizedMessage}")
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                activity.hideProgressBar()
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID and resending token so we can use them later
                AppUtils.showToast(
                    activity.resources.getString(R.string.verification_code_sent),
                    activity
                )
                // The OTP screen gets the whole Users parcel, now carrying the verification id and
                // resend token it needs to build the credential or resend the code.
                val bundle = Bundle()
                userData.verificationId = verificationId
                userData.isRegister = false
                userData.forceResendingToken = token
                bundle.putParcelable("UserData", userData)
                bundle.putBoolean("is_guest_to_login", isGuestToLogin)
                activity.launchActivity(OTPActivity::class.java, bundle)
            }
        }
    }

    override fun setGuest(isGuestToLogin: Boolean) {
        this.isGuestToLogin = isGuestToLogin
    }

    override fun checkAlreadyRegistered(number: String, code: String) {
        // The key is the code followed directly by the number, for example "+91" and "9876543210"
        // give "+919876543210"; it must equal the stored codePhoneNumber exactly.
        val numberCode = code + number
        val dbReference = Firebase.database.getReference("Users")
        // A single-value read, so later changes to Users do not call this listener again.
        dbReference.orderByChild("codePhoneNumber").equalTo(numberCode)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        // Each child with a non-empty name overwrites userData and starts its own
                        // verification; if no child has a name, nothing more happens and the
                        // progress bar stays visible.
                        for (dataShot in snapshot.children) {
                            val userId =
                                dataShot.child("id").value as? String
                            val userName =
                                dataShot.child("name").value as? String
                            if (!userName.isNullOrEmpty()) {
                                userData = Users(
                                    name = userName,
                                    phoneNumber = number,
                                    id = userId,
                                    userType = 1,
                                    isRegister = false,
                                    codePhoneNumber = numberCode,
                                    countryCode = code
                                )

                                startPhoneNumberVerification(userData)

                            }
                        }
                    } else {
                        // No matching phone number: the progress bar is hidden and the
                        // not-registered dialog is shown.
                        activity.hideProgressBar()
                        activity.showAlertDialog(
                            activity.resources.getString(R.string.alert_message),
                            activity.resources.getString(R.string.not_registered),
                            false
                        )
                    }
                }

                // A cancelled query is only logged; no dialog is shown and the progress bar is
                // left as it is.
                override fun onCancelled(error: DatabaseError) {
                    Timber.d("onCalled :${error.message}")
                }
            })
    }

    /**
     * Asks Firebase to verify the number, with a 60-second timeout and callbacks bound to the
     * activity. codePhoneNumber is always set by checkAlreadyRegistered before this call.
     */
    private fun startPhoneNumberVerification(userData: Users) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            userData.codePhoneNumber!!,  // Phone number to verify
            60L,  // Timeout duration
            TimeUnit.SECONDS,  // Unit of timeout
            activity,  // Activity (for callback binding)
            callbacks
        ) // OnVerificationStateChangedCallbacks
    }
}
