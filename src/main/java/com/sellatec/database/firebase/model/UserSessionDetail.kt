/*
 * Holds one user session record that is stored in Firebase and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Each nullable number or object is preceded by an int flag: 1 means a value follows and 0
 * means null. toMap supplies a subset of fields for a database write, and the date getters format
 * createdAt.
 */
package com.sellatec.database.firebase.model

import android.os.Parcel
import android.os.Parcelable
import com.sellatec.utils.convertLongToDate
import com.google.firebase.database.Exclude
import java.util.UUID

data class UserSessionDetail(
    var id: String = UUID.randomUUID().toString(),
    var userSessionID: String? = null,
    var timeElapsed: String? = null,
    var imageURL: String? = "",
    var averageRating: Double? = null,
    var score: Int? = null,
    var createdAt: Long? = null,
    var userId: String? = null,
    var noOfShots: Int? = 0,
    var sessionType: Int? = 1,
    var distance: Int = 0,
    var distanceType: Int = 0,
    var shotPercentage: ShotPercentage? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so a mismatch shifts every
     * later field. The first string uses !!, so a parcel with a null id fails here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) ShotPercentage.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * Each date getter here force-unwraps createdAt, so calling one on a record with a null
     * createdAt throws.
     */
    val displayTime: String get() {
        return convertLongToDate(createdAt!!, "hh:mm:ss", false)
    }

    val formattedWordDate: String get() {
        return convertLongToDate(createdAt!!, "MMMM dd,yyyy", false)
    }

    val formattedDate: String get() {
        return convertLongToDate(createdAt!!, "dd-MM-yyyy", true)
    }

    val displayDate: String get() {
        return convertLongToDate(createdAt!!, "MMMM dd,yyyy", false)
    }

    /**
     * Leaves out userId, noOfShots, sessionType and distanceType, and puts shotPercentage in as
     * the object itself rather than as a map.
     */
    @Exclude
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "userSessionID" to userSessionID,
            "timeElapsed" to timeElapsed,
            "imageURL" to imageURL,
            "averageRating" to averageRating,
            "score" to score,
            "createdAt" to createdAt,
            "shotPercentage" to shotPercentage,
            "distance" to distance
        )
    }

    companion object CREATOR : Parcelable.Creator<UserSessionDetail> {
        override fun createFromParcel(parcel: Parcel): UserSessionDetail {
            return UserSessionDetail(parcel)
        }

        override fun newArray(size: Int): Array<UserSessionDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userSessionID)
        parcel.writeString(timeElapsed)
        parcel.writeString(imageURL)
        // For example, an averageRating of 4.5 writes int 1 and then the double 4.5. A null writes
        // only int 0, which the constructor reads as null without reading a double.
        if (averageRating != null) {
            parcel.writeInt(1)
            parcel.writeDouble(averageRating!!)
        } else {
            parcel.writeInt(0)
        }
        if (score != null) {
            parcel.writeInt(1)
            parcel.writeInt(score!!)
        } else {
            parcel.writeInt(0)
        }
        if (createdAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdAt!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userId)
        if (noOfShots != null) {
            parcel.writeInt(1)
            parcel.writeInt(noOfShots!!)
        } else {
            parcel.writeInt(0)
        }
        if (sessionType != null) {
            parcel.writeInt(1)
            parcel.writeInt(sessionType!!)
        } else {
            parcel.writeInt(0)
        }
        // distance and distanceType are non-null, so they are written without a flag.
        parcel.writeInt(distance)
        parcel.writeInt(distanceType)
        if (shotPercentage != null) {
            parcel.writeInt(1)
            // The nested object writes its own fields into this same parcel, and
            // ShotPercentage.CREATOR reads them back in the constructor.
            shotPercentage!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
