/*
 * Holds one avatar frame's data and makes it Parcelable so it can pass between Android components.
 * A Parcel carries only ordered values with no names, so writeToParcel and the Parcel constructor
 * must match field by field. CREATOR calls that constructor to rebuild an instance.
 */
package com.alsania.domain

import android.os.Parcel
import android.os.Parcelable

data class AvatarFrameEntities(
    val adminPropId: Long,
    val name: String,
    val descr: String,
    val icon: String,
    val price: Int,
    val duration: Int,
    var screenUrl: String,
    var previewUrl: String,
    val levelId: Int,
    val deadline: Int,
    val expire: Long,
    val dateline: Int,
    val uid: Int,
    val corner: String,
    val jumpUrl: String,
    var status: Int,
    var isSelect: Boolean = false
) : Parcelable {
    /**
     * Reads in exactly writeToParcel's order; readString().toString() turns a null string into the
     * text "null", so every String field stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(adminPropId)
        parcel.writeString(name)
        parcel.writeString(descr)
        parcel.writeString(icon)
        parcel.writeInt(price)
        parcel.writeInt(duration)
        parcel.writeString(screenUrl)
        parcel.writeString(previewUrl)
        parcel.writeInt(levelId)
        parcel.writeInt(deadline)
        parcel.writeLong(expire)
        parcel.writeInt(dateline)
        parcel.writeInt(uid)
        parcel.writeString(corner)
        parcel.writeString(jumpUrl)
        parcel.writeInt(status)
        // Stored as 1 or 0; the constructor's last read counts any nonzero value as true.
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    /**
     * Zero means the written data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AvatarFrameEntities> {
        override fun createFromParcel(parcel: Parcel): AvatarFrameEntities {
            return AvatarFrameEntities(parcel)
        }

        override fun newArray(size: Int): Array<AvatarFrameEntities?> {
            return arrayOfNulls(size)
        }
    }


}
