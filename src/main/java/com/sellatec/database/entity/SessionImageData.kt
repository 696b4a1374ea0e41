/*
 * Room entity for the sessionImages table, linking an image URL to a user and a session with a
 * timestamp, that also moves between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and CREATOR calls it to rebuild
 * instances. equals and hashCode cover the same five fields, so equal objects hash alike.
 */
package com.sellatec.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

@Entity(
    tableName = "sessionImages",
    primaryKeys = ["id"]
)
data class SessionImageData(
    var id: String = "",
    var userId: String = "",
    var userSessionID: String = "",
    var imageURL: String = "",
    var timeStamp: Long = 0
) : Parcelable {
    /**
     * The !! assertions hold because writeToParcel writes only non-null strings; reordering these
     * reads without matching writeToParcel would shift every value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }

    override fun toString(): String {
        return "SessionImageData(id='$id', userId='$userId', userSessionID='$userSessionID', imageURL='$imageURL', timeStamp=$timeStamp)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(userSessionID)
        parcel.writeString(imageURL)
        parcel.writeLong(timeStamp)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SessionImageData) return false

        if(this.id == other.id
            && this.userId == other.userId
            && this.userSessionID == other.userSessionID
            && this.imageURL == other.imageURL
            && this.timeStamp == other.timeStamp
        ) return true

        return false
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userSessionID.hashCode()
        result = 31 * result + imageURL.hashCode()
        result = 31 * result + timeStamp.hashCode()

        return result
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
     * when unparcelling this type.
     */
    companion object CREATOR : Parcelable.Creator<SessionImageData> {
        override fun createFromParcel(parcel: Parcel): SessionImageData {
            return SessionImageData(parcel)
        }

        override fun newArray(size: Int): Array<SessionImageData?> {
            return arrayOfNulls(size)
        }
    }
}
