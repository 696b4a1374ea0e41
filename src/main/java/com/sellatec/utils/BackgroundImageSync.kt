package com.sellatec.utils

import com.sellatec.application.SellatecApp
import com.sellatec.database.firebase.model.UserSessionDetail
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import timber.log.Timber

object BackgroundImageSync {
    /**
     * Set true once an entry is found. Set false when no entry is left, the upload fails, the read
     * is cancelled or the write fails.
     */
    var isStarted = false


    /**
     * Handles one locally stored entry per call: upload its image file, put the new URL into the
     * matching UserSessionDetail node, then, once the write succeeds, delete the local entry and
     * call itself again for the next one.
     */
    fun startSync() {
        val databaseInstance = SellatecApp.getDatabaseInstance()
        val sessionImageData = databaseInstance.sessionImageDataDao().getLatestOne()
        Timber.d("====> sessionImageData $sessionImageData")
        sessionImageData?.let {
            isStarted = true
            FirebaseStorageUtils.uploadFromFile(it.imageURL, object : FirebaseStorageUtils.OnResultListener {
                override fun onComplete(isSuccess: Boolean, url: String) {
                    Timber.d("====> onImageUpload $isSuccess, $url")
                    // A failed upload keeps the local entry for the next sync.
                    if (!isSuccess) {
                        isStarted = false
                        return
                    }
                    val firebaseDatabase = FirebaseDatabase.getInstance()
                    val dbRef = firebaseDatabase.reference
                    // Same path as the child read below, so the write replaces the node that was
                    // just read.
                    val detailPath = "UserSessionDetail/${it.userId}/${it.id}"
                    Timber.d("====> onImageUpload $detailPath")
                    dbRef.ref.child("UserSessionDetail").child("${it.userId}/${it.id}")
                        .addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                override fun onCancelled(error: DatabaseError) {
                                    isStarted = false
                                }

                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    // If the node is absent, nothing is written and the local
                                    // entry is not deleted.
                                    if (dataSnapshot.exists()) {
                                        val userSessionDetail =
                                            dataSnapshot.getValue(UserSessionDetail::class.java)
                                        // Only imageURL changes. Every other field keeps its value
                                        // from the snapshot.
                                        userSessionDetail?.imageURL = url
                                        Timber.d("=====> userSessionDetail $userSessionDetail")
                                        dbRef.child(detailPath)
                                            .setValue(userSessionDetail)
                                            .addOnSuccessListener { _ ->
                                                Timber.d("====? onCompleted")
                                                // Remove the uploaded entry and continue with the next one
                                                databaseInstance.sessionImageDataDao()
                                                    .delete(it.id)
                                                // Repeats until latestOne returns null, which ends
                                                // in the run block that clears isStarted.
                                                startSync()
                                            }.addOnSuccessListener { Timber.d("====? onSuccess") }
                                            .addOnFailureListener { exception ->
                                                Timber.d("====? onFailure : ${exception.message}")
                                                isStarted = false
                                            }
                                    }
                                }
                            }
                        )
                }

                override fun onProgress(progress: Int) {}
            })
        } ?: kotlin.run { isStarted = false }
    }
}
