/*
 * Holds eight integer counters that move between components as a Parcelable and are stored in Room
 * as JSON by ShotPercentageTypeConverter. The Parcel constructor reads the eight ints in the same
 * order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances. equals
 * and hashCode both cover all eight fields.
 */
package com.sellatec.database.firebase.model

import android.os.Parcel
import android.os.Parcelable

data class ShotPercentage(
    var zero:Int = 0,
    var four:Int = 0,
    var five:Int = 0,
    var six:Int = 0,
    var seven:Int = 0,
    var eight:Int = 0,
    var nine:Int = 0,
    var ten:Int = 0
): Parcelable {
    /**
     * Parcels carry no field names, so reordering either this list or writeToParcel silently swaps
     * values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun toString(): String {
        return "ShotPercentage(zero=$zero, four=$four, five=$five, six=$six, seven=$seven, eight=$eight, nine=$nine, ten=$ten)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(zero)
        parcel.writeInt(four)
        parcel.writeInt(five)
        parcel.writeInt(six)
        parcel.writeInt(seven)
        parcel.writeInt(eight)
        parcel.writeInt(nine)
        parcel.writeInt(ten)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ShotPercentage) return false

        if(this.zero == other.zero
            && this.four == other.four
            && this.five == other.five
            && this.six == other.six
            && this.seven == other.seven
            && this.eight == other.eight
            && this.nine == other.nine
            && this.ten == other.ten
        ) return true

        return false
    }

    /**
     * Each field is folded in with a multiplier of 31. With zero=1, four=2 and the rest 0, the
     * result runs 1, 33, 1023 and so on. Int overflow wraps silently, ending at -777149599 after
     * ten.
     */
    override fun hashCode(): Int {
        var result = zero
        result = 31 * result + four
        result = 31 * result + five
        result = 31 * result + six
        result = 31 * result + seven
        result = 31 * result + eight
        result = 31 * result + nine
        result = 31 * result + ten

        return result
    }

    /**
     * The name CREATOR makes this the static field Parcel looks up to rebuild ShotPercentage
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<ShotPercentage> {
        override fun createFromParcel(parcel: Parcel): ShotPercentage {
            return ShotPercentage(parcel)
        }

        override fun newArray(size: Int): Array<ShotPercentage?> {
            return arrayOfNulls(size)
        }
    }
}
