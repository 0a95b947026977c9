/*
 * Holds one anchor's uid and nickname plus a mutable select flag, and implements Parcelable so it
 * can travel in a Bundle or Intent or nested inside AnchorsAndCategoryModel. The Parcel
 * constructor reads the fields back in the same order that writeToParcel writes them.
 */
package com.alsania.pavilion.bean

import android.os.Parcel
import android.os.Parcelable

data class Anchor(
    val uid: Long,
    val nickName: String,
    var select: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeLong(uid)
        parcel?.writeString(nickName)
        parcel?.writeInt(if (select) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Anchor> {
        override fun createFromParcel(parcel: Parcel): Anchor {
            return Anchor(parcel)
        }

        override fun newArray(size: Int): Array<Anchor?> {
            return arrayOfNulls(size)
        }
    }
}
