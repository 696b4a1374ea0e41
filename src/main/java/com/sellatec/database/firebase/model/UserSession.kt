/*
 * Holds one user session record and converts it in two directions: toMap turns it into a map keyed
 * by property names, and writeToParcel with the nested Creator flattens it into an Android Parcel
 * and rebuilds it from one. The parcel writer and reader share no schema, so the reader must
 * consume values in exactly the order the writer produced them. Nullable numbers and booleans
 * carry a leading 1/0 presence int, while strings go straight through writeString and readString,
 * which carry null themselves. CREATOR exposes the Creator under the static name Android expects.
 */
package com.sellatec.database.firebase.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude
import java.util.UUID

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and each new
 * instance gets a fresh random UUID as its id unless one is passed.
 */
data class UserSession(
    var id: String = UUID.randomUUID().toString(),
    var userID : String? = null,
    var createdAt : Long? = null,
    var noOfSession : Int? = 1,
    var sessionType : Int? = 1,
    var breakBetweenSession : Double? = null,
    var noOfShots : Int? = 0,
    var timeElapsed : String? = null,
    var distance : String? = "20",
    var deleteSession : Boolean? = false,
    var shootingEnvironment: String? = null,
    var multiSession : Boolean? = false, // to know if it is a multi session
    var name: String? = null,
    var lastRun: Long? = null
): Parcelable {

    /**
     * Exclude stops Firebase from treating toMap as a getter-style property, so the map itself is
     * not stored as a field. The 14 keys match the property names, and null values are kept in the
     * map.
     */
    @Exclude
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "name" to name,
            "userID" to userID,
            "createdAt" to createdAt,
            "noOfSession" to noOfSession,
            "sessionType" to sessionType,
            "breakBetweenSession" to breakBetweenSession,
            "noOfShots" to noOfShots,
            "timeElapsed" to timeElapsed,
            "distance" to distance,
            "deleteSession" to deleteSession,
            "shootingEnvironment" to shootingEnvironment,
            "multiSession" to multiSession,
            "lastRun" to lastRun
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is a contract with createFromParcel; adding, removing or moving a field
        // here needs the same change there.
        dest.writeString(this.id)
        dest.writeString(this.userID)
        // For example, a null createdAt writes just [0], and the reader sees 0 and skips readLong,
        // while 1700 writes [1, 1700].
        if (createdAt != null){
            dest.writeInt(1)
            dest.writeLong(this.createdAt!!)
        }else{
            dest.writeInt(0)
        }
        if (noOfSession != null){
            dest.writeInt(1)
            dest.writeInt(this.noOfSession!!)
        }else{
            dest.writeInt(0)
        }
        if (sessionType != null){
            dest.writeInt(1)
            dest.writeInt(this.sessionType!!)
        }else{
            dest.writeInt(0)
        }
        if (breakBetweenSession != null){
            dest.writeInt(1)
            dest.writeDouble(this.breakBetweenSession!!)
        }else{
            dest.writeInt(0)
        }
        if (noOfShots != null){
            dest.writeInt(1)
            dest.writeInt(this.noOfShots!!)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(this.timeElapsed)
        dest.writeString(this.distance)
        if (deleteSession != null){
            dest.writeInt(1)
            // A Boolean takes up to two ints: null gives [0], false gives [1, 0] and true gives
            // [1, 1].
            dest.writeInt(if (this.deleteSession!!) 1 else 0)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(this.shootingEnvironment)
        if (multiSession != null){
            dest.writeInt(1)
            dest.writeInt(if (this.multiSession!!) 1 else 0)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(this.name)
        if (lastRun != null){
            dest.writeInt(1)
            dest.writeLong(this.lastRun!!)
        }else{
            dest.writeInt(0)
        }
    }

    class Creator: Parcelable.Creator<UserSession> {
        override fun createFromParcel(source: Parcel): UserSession {
            // Arguments are read positionally in writer order. The !! on the first readString
            // means a parcel with a null id fails here.
            return UserSession(
                source.readString()!!,
                source.readString(),
                if (source.readInt() != 0 ) source.readLong() else null,
                if (source.readInt() != 0 ) source.readInt() else null,
                if (source.readInt() != 0 ) source.readInt() else null,
                if (source.readInt() != 0 ) source.readDouble() else null,
                if (source.readInt() != 0 ) source.readInt() else null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0 ) source.readInt() != 0 else null,
                source.readString(),
                if (source.readInt() != 0 ) source.readInt() != 0 else null,
                source.readString(),
                if (source.readInt() != 0 ) source.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<UserSession?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * JvmField makes CREATOR a plain static field, which Android's Parcel lookup requires when it
     * recreates this class.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSession> = Creator()
    }
}
