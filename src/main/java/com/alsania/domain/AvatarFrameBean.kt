/*
 * Wraps a list of avatar frame entities so it can pass through an Android Parcel, where the whole
 * list is written and read back as one typed list.
 */
package com.alsania.domain

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class AvatarFrameBean(var entities: ArrayList<AvatarFrameEntities> = ArrayList()) : Parcelable {


    /**
     * If the typed list reads back as null, an empty list is used instead, so entities stays
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(AvatarFrameEntities.CREATOR) ?: ArrayList()
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(this.entities)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarFrameBean> {
        override fun newArray(size: Int): Array<AvatarFrameBean?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): AvatarFrameBean {
            return AvatarFrameBean(parcel)
        }
    }
}
