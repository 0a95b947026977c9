/*
 * Carries one anchor's profile and statistics record, plus four mutable display fields for
 * selection state, level column title, sort type and period title, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes every field in declaration order, and
 * the secondary constructor reads them back in exactly that order, so the two lists must change
 * together. The CREATOR companion is what the platform calls to rebuild instances from a Parcel.
 */
package com.alsania.domain

import android.os.Parcel
import android.os.Parcelable

//个播详细信息
data class AnchorInfo(
    val anchorNickname: String = "",
    val anchorShowid: Int = 0,
    val coin: Int = 0,
    val diamond: Long = 0,
    val dt: String = "",
    val dthr: String = "",
    val familyId: Int = 0,
    val familyName: String = "",
    val grade: Int = 0,
    val gradeImg: String = "",
    val gradeName: String = "",
    val joinDt: String = "",
    val liveStatus: Int = 0,
    val pAvatar: String = "",
    val rankWealth: Int = 0,
    val roomid: Int = 0,
    val status: Int = 0,
    val uid: Int = 0,
    val useDay: Int = 0,
    val workDay: Int = 0,
    val workload: Int = 0,
    var isSelect: Boolean = false,                  //是否选中
    var columnsAnchorLevel: String = "主播等级",      //主播等级
    var columnsAnchorSortType: Int = 1,              //排序方式，默认1
    var columnsLastData: String = "上周数据"         //数据周期标题，默认上周数据
) : Parcelable {
    /**
     * Rebuilds an instance by reading values by position, in the same sequence writeToParcel
     * writes them; the non-null assertions make a null string in the parcel throw instead of
     * producing an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    /**
     * The order of these writes is the parcel format; adding or reordering a write without the
     * same change in the Parcel constructor shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(anchorNickname)
        parcel.writeInt(anchorShowid)
        parcel.writeInt(coin)
        parcel.writeLong(diamond)
        parcel.writeString(dt)
        parcel.writeString(dthr)
        parcel.writeInt(familyId)
        parcel.writeString(familyName)
        parcel.writeInt(grade)
        parcel.writeString(gradeImg)
        parcel.writeString(gradeName)
        parcel.writeString(joinDt)
        parcel.writeInt(liveStatus)
        parcel.writeString(pAvatar)
        parcel.writeInt(rankWealth)
        parcel.writeInt(roomid)
        parcel.writeInt(status)
        parcel.writeInt(uid)
        parcel.writeInt(useDay)
        parcel.writeInt(workDay)
        parcel.writeInt(workload)
        // The Boolean is stored as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        parcel.writeByte(if (isSelect) 1 else 0)
        parcel.writeString(columnsAnchorLevel)
        parcel.writeInt(columnsAnchorSortType)
        parcel.writeString(columnsLastData)
    }

    /**
     * Zero means no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnchorInfo> {
        override fun createFromParcel(parcel: Parcel): AnchorInfo {
            return AnchorInfo(parcel)
        }

        override fun newArray(size: Int): Array<AnchorInfo?> {
            return arrayOfNulls(size)
        }
    }
}
