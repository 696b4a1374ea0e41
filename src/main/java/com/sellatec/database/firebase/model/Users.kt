/*
 * Holds one user record, which Firebase Realtime Database maps to and from snapshots, and lets it
 * move between Android components through a Parcel. writeToParcel and CREATOR.createFromParcel
 * form one format and must handle the fields in the same order. The @Transient fields are still
 * written to the parcel.
 */
package com.sellatec.database.firebase.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.IgnoreExtraProperties
import kotlin.jvm.Transient

/**
 * Snapshot keys that have no matching property are skipped instead of failing the mapping.
 */
@IgnoreExtraProperties
data class Users(
    var name: String? = "",
    var phoneNumber: String? = "",
    var id: String? = null,
    var created_at: Long? = null,
    var userType: Int? = 1,
    @Transient var verificationId: String? = null,
    @Transient var isRegister: Boolean? = false,
    var countryCode: String? = "",
    var codePhoneNumber: String? = "",
    @Transient var forceResendingToken: PhoneAuthProvider.ForceResendingToken? = null

):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering a field here needs the same change in createFromParcel, or every later
     * read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
        parcel.writeString(id)
        // Nullable boxed values are preceded by a 1/0 presence flag
        created_at?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        userType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(verificationId)
        isRegister?.let {
            parcel.writeInt(1)
            // A null isRegister writes just 0. A false one writes 1 then 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(countryCode)
        parcel.writeString(codePhoneNumber)
        // The token is read back with this class's loader in createFromParcel.
        parcel.writeParcelable(forceResendingToken, flags)
    }

    /**
     * Android finds the parcel factory through a static field named CREATOR, so the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<Users> {
        override fun createFromParcel(parcel: Parcel): Users {
            return Users(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Users::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Users?> {
            return arrayOfNulls(size)
        }
    }



}
