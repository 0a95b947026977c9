/*
 * Bundles two flags, an optional anchor list, an optional category list and the name and redirect
 * URL of an additional category into one Parcelable. writeToParcel and the Parcel constructor must
 * handle the seven fields in the same order, because a Parcel carries no field names. The two
 * lists are written with writeTypedList and rebuilt with createTypedArrayList through the Anchor
 * and Category creators, so each element goes through that class's own parcel code.
 */
package com.alsania.pavilion.bean

import android.os.Parcel
import android.os.Parcelable

data class AnchorsAndCategoryModel(
    val enabled: Boolean?,
    val showAnchorList: Boolean = false,
    val anchors: ArrayList<Anchor>?,
    val categoryInfos: ArrayList<Category>?,
    val showAdditionalCategory: Boolean,
    val additionalCategoryName: String,
    val additionalRedirectUrl: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(Anchor),
        parcel.createTypedArrayList(Category),
        parcel.readByte() != 0.toByte(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // written with writeValue so that the Parcel constructor can read it back with readValue
        parcel?.writeValue(enabled)
        parcel?.writeInt(if (showAnchorList) 1 else 0)
        // A null list is written as a marker that createTypedArrayList reads back as null, so
        // anchors and categoryInfos keep their nullability.
        parcel?.writeTypedList(anchors)
        parcel?.writeTypedList(categoryInfos)
        parcel?.writeInt(if (showAdditionalCategory) 1 else 0)
        parcel?.writeString(additionalCategoryName)
        parcel?.writeString(additionalRedirectUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnchorsAndCategoryModel> {
        override fun createFromParcel(parcel: Parcel): AnchorsAndCategoryModel {
            return AnchorsAndCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<AnchorsAndCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
