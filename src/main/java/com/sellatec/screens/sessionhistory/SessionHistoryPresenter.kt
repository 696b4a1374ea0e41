/*
 * Fetches a user's session details for a date range and distance, groups them by session ID and
 * passes them to the view. It deletes details either from a local database for guest users or from
 * Firebase Realtime Database. enterLayout must run before any query, because it sets the database
 * reference that getHistory, removeSessionDetailData and removeSessionData use, and initialize
 * must run before distanceType is read. setDate turns the dates into millisecond strings and asks
 * the view to load local or remote history. listListener rebuilds the shared parentList on every
 * database update and hands that same list to the view.
 */
package com.sellatec.screens.sessionhistory

import android.os.Bundle
import android.util.Log

import com.sellatec.application.SellatecApp
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.screens.home.history.dialogFragment.SessionViewFragment
import com.sellatec.screens.home.sessionhistory.SessionHistoryRouter
import com.sellatec.screens.sessionhistory.adapter.SessionHistory
import com.sellatec.screens.sessionhistory.adapter.SessionHistoryInnerAdapter
import com.sellatec.screens.sessionhistory.adapter.SingleSessionListener
import com.sellatec.utils.DateUtils
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.common.ConstantUtil
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import timber.log.Timber

class SessionHistoryPresenter(
    private val historyRouter: SessionHistoryRouter,
    private val view: SessionHistoryFragment
) : SessionHistoryContract.Presenter {

    private var fromDate: String? = null
    private var toDate: String? = null
    /**
     * Compared with each session's distance cut to a whole number, so it must be written without
     * decimals, such as "20".
     */
    private var distance: String = "20"
    /**
     * Set by enterLayout; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var databaseReference: DatabaseReference
    private lateinit var userSessionList: MutableList<UserSessionDetail>
    /**
     * One list kept for the presenter's whole life: it is cleared and refilled on each update, and
     * the same instance goes to the view.
     */
    private val parentList: MutableList<SessionHistory> = mutableListOf()
    override var currentPage: Int = 0

    override fun loadHistoryAdapter(currentPage: Int?) {
    }

    fun enterLayout() {
        databaseReference = Firebase.database.reference
    }

    override lateinit var distanceType: String
    fun initialize() {
        distanceType = PrefKeep.getInstance().distanceUnit
    }

    private fun getHistory(from: String, to: String) {
        val userId = PrefKeep.getInstance().userData.id
        if (userId != null) {
            Timber.d("===>$from, $to, userId : $userId, distance : $distance")
            databaseReference.child("UserSessionDetail").child(userId)
                .orderByChild("createdAt")
                .startAt(
                    from.toDouble()
                )
                .endAt(to.toDouble()).addValueEventListener(listListener)
        }
    }

    override fun setDate(distance: String, fromDateString: String, toDateString: String) {
        fromDate = DateUtils.getDateInLong(fromDateString).toString()
        toDate = DateUtils.getDateInLong(toDateString).toString()
        this.distance = distance
        // Guest users' history is read from the device and other users' from the remote database,
        // both through the view.
        if (PrefKeep.getInstance().isGuestUser) {
            view.getLocalHistory(fromDate!!, toDate!!)
        } else {
            view.getHistory(fromDate!!, toDate!!)
        }
    }

    /**
     * A view click opens SessionViewFragment as a dialog with the holder stored under the key
     * User_Session; a delete click is passed on to the view.
     */
    val singleClickListener = object : SingleSessionListener {
        override fun onViewClicked(userSession: UserSessionDetailHolder) {
            val bundle = Bundle()
            bundle.putParcelable("User_Session", userSession)
            val sessionViewFragment = SessionViewFragment()
            sessionViewFragment.arguments = bundle
            sessionViewFragment.show(view.childFragmentManager, sessionViewFragment.tag)
        }

        override fun onDeleteClicked(
            userSession: UserSessionDetailHolder,
            noOFSession: Int,
            adapter: SessionHistoryInnerAdapter,
            position: Int
        ) {
            view.onDelete(userSession, noOFSession, adapter, position)
        }
    }

    override fun removeSessionDetailData(
        userSessionHolder: UserSessionDetailHolder,
        noOFSession: Int,
        adapter: SessionHistoryInnerAdapter,
        position: Int
    ) {
        // For guests, every detail is deleted by id through the local DAO, then the row at
        // position is removed from the adapter and the whole list is redrawn.
        if (PrefKeep.getInstance().isGuestUser) {
            for (userDetail in userSessionHolder.userSessions)
                SellatecApp.getDatabaseInstance().userSessionDetailDao()
                    .delete(userDetail.id)
            adapter.list.removeAt(position)
            adapter.notifyDataSetChanged()
        } else for (userDetail in userSessionHolder.userSessions) {
            val userId = PrefKeep.getInstance().userData.id
            if (userId != null) {
                // Details without a session ID are skipped, since the query matches on that field.
                val userSessionID = userDetail.userSessionID ?: continue
                databaseReference.child("UserSessionDetail").child(userId)
                    .orderByChild("userSessionID")
                    .equalTo(userSessionID)
                    .addValueEventListener(object : ValueEventListener {
                        override fun onDataChange(snapShot: DataSnapshot) {
                            // Built anew for each callback, so it holds only the entries left now.
                            val removeSessionList: MutableList<UserSessionDetail> = mutableListOf()
                            for (postSnapShot in snapShot.children) {
                                ConstantUtil.isFromDelete = true
                                val userSession =
                                    postSnapShot.getValue(UserSessionDetail::class.java)

                                // Only the child with the same id is removed; every other child of
                                // the session is kept in the list so the code can count what
                                // remains.
                                if (userSession?.id == userDetail.id) {
                                    postSnapShot.ref.removeValue()
                                } else {
                                    userSession?.let { removeSessionList.add(it) }
                                }
                            }
                            // No other entries left in this session, so the session itself is removed
                            if (removeSessionList.size == 0) {
                                userDetail.userSessionID?.let {
                                    this@SessionHistoryPresenter.removeSessionData(
                                        it, userId
                                    )
                                }

                            }
                            upDateNoOfSession(noOFSession, userSessionID)
                        }

                        override fun onCancelled(error: DatabaseError) {

                        }
                    })
            }
        }
    }

    private val listListener = object : ValueEventListener {
        override fun onDataChange(snapShot: DataSnapshot) {
            userSessionList = mutableListOf()
            parentList.clear()
            for (postSnapShot in snapShot.children) {
                val userSession =
                    postSnapShot.getValue(UserSessionDetail::class.java)
                if (userSession != null) {
                    // The distance is truncated before comparing: 20.7 becomes "20" and matches
                    // the setting "20", while 21.0 becomes "21" and does not.
                    if (userSession.distance.toInt().toString() == distance)
                        this@SessionHistoryPresenter.userSessionList.add(userSession)
                }
            }

            // groupBy keeps the order in which each session ID first appears, which follows the
            // createdAt ordering of the query; a record with no session ID throws here.
            userSessionList.groupBy {
                it.userSessionID!!
            }.forEach { (sessionId, listOfUserDetail) ->
                parentList.add(
                    SessionHistory(
                        false,
                        sessionId, listOfUserDetail.toMutableList()
                    )
                )
            }

            // Reversing puts the session whose first record is newest at the top.
            parentList.reverse()
            Timber.e("postSnapshot" + parentList.toString())

            view.loadAdapter(parentList, singleClickListener)
        }

        override fun onCancelled(databaseError: DatabaseError) {}
    }

    /**
     * Removes every UserSession entry of the user whose id equals the session ID, reading once
     * instead of keeping a listener attached.
     */
    private fun removeSessionData(userSessionID: String, userId: String) {
        databaseReference.child("UserSession").child(userId).orderByChild("id")
            .equalTo(userSessionID)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        snapshot.children.forEach { it.ref.removeValue() }
                        Log.d("isDeletedTrue", "true")
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }

            })
    }

    private fun upDateNoOfSession(
        noOfSession: Int,
        sessionId: String?
    ) {

    }

}
