/*
 * Describes one avatar frame category and makes it parcelable. The fields are written as id, name,
 * status and display order, and read back in that same order.
 */
package com.alsania.domain

import android.os.Parcel
import android.os.Parcelable

data class AvatarFrameCategoryEntities(
    val id: Int,// 头像框分类id
    val name: String,// 名称
    val status: Int,// 分类状态
    val displayOrder: Int // 显示顺序
) : Parcelable {
    /**
     * The reads must follow the order used in writeToParcel. A null name becomes the text "null"
     * through toString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeInt(status)
            dest.writeInt(displayOrder)
        }
    }

    companion object CREATOR : Parcelable.Creator<AvatarFrameCategoryEntities> {
        override fun createFromParcel(parcel: Parcel): AvatarFrameCategoryEntities {
            return AvatarFrameCategoryEntities(parcel)
        }

        override fun newArray(size: Int): Array<AvatarFrameCategoryEntities?> {
            return arrayOfNulls(size)
        }
    }
}
