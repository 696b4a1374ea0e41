/*
 * Bundles a session ID with its detail records so the whole group can be passed as a Parcelable.
 * The parcel holds the ID, then the record count, then each record as written by UserSessionDetail
 * itself. createFromParcel reads them back in exactly that order.
 */
package com.sellatec.screens.sessionhistory

import android.os.Parcel
import android.os.Parcelable

import com.sellatec.database.firebase.model.UserSessionDetail

data class UserSessionDetailHolder(
    var userSessionId: String?,
    var userSessions: ArrayList<UserSessionDetail>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userSessionId)
        parcel.writeInt(userSessions.size)
        userSessions.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserSessionDetailHolder> {
        override fun createFromParcel(parcel: Parcel): UserSessionDetailHolder {
            val userSessionId = parcel.readString()
            val size = parcel.readInt()
            val userSessionsList = arrayListOf<UserSessionDetail>()
            // The count drives the loop; with a count of 0 the range 1..0 is empty and the list
            // stays empty.
            for (i in 1..size) {
                userSessionsList.add(UserSessionDetail.createFromParcel(parcel))
            }
            return UserSessionDetailHolder(userSessionId, userSessionsList)
        }

        override fun newArray(size: Int): Array<UserSessionDetailHolder?> {
            return arrayOfNulls(size)
        }
    }

}
