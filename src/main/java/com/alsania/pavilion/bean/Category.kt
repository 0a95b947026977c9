/*
 * Describes one category by name and id, with a mutable select flag and a type constant that
 * defaults to TYPE_NORMAL or can be TYPE_TIME, and makes it Parcelable. Fields are written and
 * read in the same order, with select stored as a single byte of 1 or 0.
 */
package com.alsania.pavilion.bean

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val name: String,
    val categoryId: Long,
    var select: Boolean = false,
    val type: Int = TYPE_NORMAL
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(categoryId)
        parcel.writeByte(if (select) 1 else 0)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * 时间的排序
         */
        const val TYPE_TIME = 1
        /**
         * Used as the default type when a Category is built without one.
         */
        const val TYPE_NORMAL = 0

        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
