/*
 * Holds one wish-list entry, a wish or a gift, that is serializable and has two Gson-exposed image
 * URLs resolved when read: for type 0 they come from the gifts resource table and are cached, and
 * for other types they mirror icon or an empty string. Equality and hashing use only id and type.
 */
package com.alsania.domain

import com.google.gson.annotations.Expose
import com.alsania.resource.ResourceManager
import java.io.Serializable

data class WishListWish(
    var id: Int = 0,//礼物id/心愿id
    var name: String = "",//礼物名称/心愿名称
    var icon: String = "",//礼物icon(禁止直接使用，使用realIconUrl)
    var num: Int = 0,//页面展示数量1/10/100/分子x分母
    var realNum: Int = 0,
    var type: Int = 0,// 1.心愿项 2.礼物项
    var category: Int = -1,//心愿项类型颜色
    var newData: Boolean = false,
    var subGiftId: Int = 0,
    var bannerType: Int = 1,//1.普通心愿2.专属心愿

    var lightCount: Int = 0,//心灯数量
    var totalCount:Int = 0,//总心愿数量
) : Serializable {

    @Expose
    var cornerMarkUrl: String? = null
        get() {
            // A null lookup leaves the field null, so the lookup runs again on the next read.
            if (type == 0) {
                if (field == null) {
                    field = ResourceManager.getResourceString(
                        "gifts",
                        "giftid",
                        id,
                        "viewUrl"
                    )
                }
            } else {
                // Other types return an empty string on every read, replacing any assigned value.
                field = ""
            }
            return field
        }

    /**
     * 对应礼物的原始图片，资源中没有时使用icon
     */
    @Expose
    var realIconUrl: String? = null
        get() {
            if (type == 0) {
                if (field == null) {
                    val resourceString: String? = ResourceManager.getResourceString(
                        "gifts",
                        "giftid",
                        id,
                        "originalUrl"
                    )
                    // Caches icon when the resource has no original URL or an empty one.
                    field = if (resourceString.isNullOrEmpty()) icon else resourceString
                }
            } else {
                field = icon
            }
            return field
        }

    /**
     * Replaces data-class equality, so entries with the same id and type match even if num or name
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WishListWish)
            return false

        if (id != other.id || type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // For example, id 5 and type 2 hash to 31*5+2 = 157.
        result = 31 * result + type
        return result
    }

    companion object {

        const val TYPE_WISH = 1
        const val TYPE_GIFT = 2
        const val ID_GIFT = -1
    }
}
