/*
 * Serializable fan profile whose identity rests only on uid, so sets and maps treat two profiles
 * with the same uid as one entry.
 */
package com.alsania.domain.fansclub

import java.io.Serializable

data class FansInfo (
    val avatar: String,
    val credit: Int,
    val nickname: String,
    val number: Int,
    val activityFansAnchor: Boolean,
    val uid: Int,
    val avatarFrameIcon : String,
    val colorfulNickname: String? = null,
) : Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FansInfo

        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        return uid
    }

    /**
     * Omits colorfulNickname, so two printed profiles may look alike even when that field differs.
     */
    override fun toString(): String {
        return "FansInfo(avatar=$avatar, credit=$credit, nickname=$nickname, number=$number, activityFansAnchor=$activityFansAnchor, uid=$uid, avatarFrameIcon=$avatarFrameIcon)"
    }

}
