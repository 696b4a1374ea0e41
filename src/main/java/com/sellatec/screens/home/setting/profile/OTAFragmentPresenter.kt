/*
 * Verifies a user's phone number through Firebase Auth, then saves the verified phone fields under
 * the user's node in the Realtime Database and routes the screen. callbackInit must run first,
 * because it sets the late-initialised auth, database reference and verification callbacks that
 * the other methods use. setUserData loads the user from the bundle, and the callbacks keep the
 * verification id and resend token on that user. A successful sign-in runs updateUser, and its
 * one-time read-back feeds updateUserData. Guest status and locally stored sessions then choose
 * between the migration screen, the home screen and the success UI.
 */
package com.sellatec.screens.home.setting.profile

import android.os.Bundle

import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.base.BaseActivity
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

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The callbacks, sign-in and database listener all read and write userData and isGuestUser;
 * context shows the progress bar, dialogs and toasts.
 */
class OTAFragmentPresenter(val otaFragment: OTAFragment, val context: BaseActivity) : OTAContract.Presenter {

    override var isGuestUser: Boolean = false
    private var userData: Users? = null
    private val recordsDao = SellatecApp.getDatabaseInstance().recordsDao()
    /**
     * Both lists are read synchronously once, when the presenter is built, so sessions stored
     * later are not seen by updateUserData.
     */
    private  var dates: List<Long> = recordsDao.getAllSessionsListFromBeggining(0,100)
    private val userSessionDetailDataGuest: List<UserSessionDetail> = SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll()


    /**
     * A missing key leaves the previous value in place; it does not reset it.
     */
    override fun setUserData(bundle: Bundle) {
        if (bundle.containsKey("UserData")) {
            userData = bundle.getParcelable("UserData")
        }
        if (bundle.containsKey("isGuest")) {
            isGuestUser = bundle.getBoolean("isGuest", false)
        }
    }

    override fun getUserData(): Users? {
        return userData
    }

    /**
     * These are set only in callbackInit; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var auth : FirebaseAuth
    private lateinit var callbacks : PhoneAuthProvider.OnVerificationStateChangedCallbacks
    lateinit var database: DatabaseReference

    override fun callbackInit() {

        auth = Firebase.auth

        database = Firebase.database.reference

        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Auto-verification needs no typed code: it signs in with its credential at once.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                context.hideProgressBar()
                // If no user was set, the progress bar is hidden and nothing else happens.
                userData?.let { signInWithPhoneAuthCredential(credential, it) }
            }

            override fun onVerificationFailed(e: FirebaseException) {
                context.hideProgressBar()
                // Only these two failure types raise a dialog; any other failure just hides the
                // progress bar.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    context.showAlertDialog(context.resources.getString(R.string.alert_message),context.resources.getString(R.string.invalid_request),false)
                } else if (e is FirebaseTooManyRequestsException) {
                    context.showAlertDialog(context.resources.getString(R.string.alert_message),context.resources.getString(R.string.sms_quota_exceeded),false)
                }
            }


            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                context.hideProgressBar()
                // A resent code belongs to the new verification id, so the next check uses it; the
                // new token serves the next resend.
                userData?.verificationId = verificationId
                userData?.forceResendingToken = token
                context.showToast(context.resources.getString(R.string.verification_code_sent))
            }
        }
    }

    override fun startPhoneNumberVerification(data : Users) {
        // The code times out after 60 seconds. The stored token is null on the first request, and
        // a later call with it set forces a resend. A null codePhoneNumber throws here.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            data.codePhoneNumber!!,
            60,
            TimeUnit.SECONDS,
            context,
            callbacks,
            userData?.forceResendingToken
        )
    }

    override fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential, data: Users) {
        // The listener is bound to the activity. On success the progress bar stays visible until
        // updateUserData hides it.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(context) { task ->
                if (task.isSuccessful) {
                    updateUser(data)
                } else {
                    context.hideProgressBar()
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        context.showAlertDialog(context.resources.getString(R.string.alert_message),context.resources.getString(R.string.verification_code_invalid),false)
                    }
                }
            }
    }


    private fun updateUser(data : Users) {

        // If the stored user has no id, nothing is written and the progress bar stays visible.
        GlobalScope.launch {
            val uid: String? = PrefKeep.getInstance().getUserData().id
            if (uid != null) {

               val usersQuery= database.child("Users").child(uid)

               usersQuery.child("codePhoneNumber").setValue(data.codePhoneNumber)

               usersQuery.child("phoneNumber").setValue(data.phoneNumber)

               usersQuery.child("countryCode").setValue(data.countryCode)

               usersQuery.child("id").setValue(uid)

               // Only guests get their name and userType 1 written, which turns the node into a
               // registered user.
               if(isGuestUser) {
                   usersQuery.child("name").setValue(data.name)

                   usersQuery.child("userType").setValue(1)
               }

               // Read once after the writes: a lasting listener would run updateUserData (and
               // navigate from a gone screen) on every later change of the user.
               usersQuery.addListenerForSingleValueEvent(object : ValueEventListener {
                   override fun onCancelled(error: DatabaseError) {
                       showErrorMessage(error.message)
                   }

                   override fun onDataChange(snapshot: DataSnapshot) {
                       // getValue yields null when the node is empty, and updateUserData then
                       // keeps the user already stored in PrefKeep.
                       val user = snapshot.getValue(Users::class.java)
                       updateUserData(user)
                   }
               })

            }
        }

    }


    /**
     * For example, a guest with stored dates is flagged migrated and sent to the migration screen.
     * A guest with only session details is flagged but goes home, because dates is empty.
     * isMigrated may also be true from earlier runs.
     */
    internal fun updateUserData(data: Users?) {
        if (data != null) {
            PrefKeep.getInstance().userData = data
        }
        context.hideProgressBar()
        if (isGuestUser) {
            PrefKeep.getInstance().setGuestUer(false)
            // Locally stored guest data has to be migrated to the registered account
            if (dates.isNotEmpty()) {
                PrefKeep.getInstance().setMigrated(true)
            }
            if (userSessionDetailDataGuest.isNotEmpty()) {
                PrefKeep.getInstance().setGuestMigration(true)
                PrefKeep.getInstance().setMigrated(true)
            }
            if (PrefKeep.getInstance().isMigrated() && dates.isNotEmpty()) {
                otaFragment.navigateToMigration()
            } else
                otaFragment.navigateHomeFragment()
        } else
            otaFragment.updateSucessUI()

    }


    /**
     * This handles a cancelled database read, so the progress bar must not stay up.
     */
    internal fun showErrorMessage(message: String) {
        context.hideProgressBar()
        context.showToast(message)
    }

}
