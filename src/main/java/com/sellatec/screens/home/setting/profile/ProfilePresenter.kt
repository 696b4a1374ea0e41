/*
 * Saves a new display name to the Firebase Realtime Database under Users/<id>/name, then reads
 * that user node once. It stores the result in PrefKeep and has the fragment redraw from it.
 * Progress and messages go through the given BaseActivity, and the fragment is updated only
 * through updateNameUI.
 */
package com.sellatec.screens.home.setting.profile

import com.sellatec.base.BaseActivity
import com.sellatec.database.firebase.model.Users
import com.sellatec.utils.PrefKeep
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

class ProfilePresenter(
    val profileFragment: ProfileFragment,
    val context: BaseActivity
) : ProfileContract.Presenter {
    private lateinit var databaseReference: DatabaseReference

    override fun initFirebaseDB() {
        databaseReference = Firebase.database.reference
    }

    override fun updateName(name: String) {
        // Without a cached user id, nothing is written and no callback runs, so the fragment stays
        // in edit mode.
        PrefKeep.getInstance().userData.id?.let {
            val database = Firebase.database
            var reference = database.reference.child("Users").child(it)
            // The write is not awaited; the read registered next reports whatever the node holds
            // when it fires.
            reference.child("name").setValue(name)
            // Read once after the write: a lasting listener would call back into this fragment
            // after it is gone, on the next visit's name change.
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                // On failure the progress bar is hidden and the error is shown, but the fragment
                // is left in edit mode.
                override fun onCancelled(error: DatabaseError) {
                    context.hideProgressBar()
                    context.showToast(error.message)
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing node gives null, so the cached user is left as it was but
                    // "Success" is still shown.
                    val user = snapshot.getValue(Users::class.java)
                    user?.let { users ->
                        PrefKeep.getInstance().userData = users
                    }
                    context.hideProgressBar()
                    context.showToast("Success")
                    // updateNameUI reads PrefKeep, so it must come after the cache update to show
                    // the new name.
                    profileFragment.updateNameUI()
                }
            })
        }
    }


}
