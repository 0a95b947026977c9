/*
 * Keeps singleton state for the audio room: the current room id and the entered AudioShowActivity,
 * which exitRoom clears together. It also loads avatars with a shared placeholder and formats
 * counts and nicknames for display.
 */
package com.alsania.utils

import android.widget.ImageView
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.AudioShowActivity

object UserUtils {
    private var nowRoomId:Int = 0

    /**
     * Stays null until intoRoom supplies an activity; exitRoom clears it along with the room id.
     */
    private var roomActivity:AudioShowActivity? = null

    private val isOnMic:Boolean
        get() {
            roomActivity?.let {
               return it.isOnMic()
            }
            return false
        }

    fun getRoomId(): Int {
        return nowRoomId
    }

    fun setRoomId(roomId: Int) {
        nowRoomId = roomId
    }
    var needReloadPayHtml = false

    fun loadAvatar(avatar: String?, imageView: ImageView) {
        ImageLoader2.loadImage(ShowSelfApp.getInstance(), avatar, R.drawable.defalt_big_image, R.drawable.defalt_big_image, imageView)
    }

    fun loadAvatarFromFile(fileDir: String?, imageView: ImageView) {
        ImageLoader2.loadImage(ShowSelfApp.getInstance(), fileDir, R.drawable.defalt_big_image, R.drawable.defalt_big_image, imageView)
    }
    fun exitRoom() {
        roomActivity = null
        // intoRoom leaves the id untouched, so callers set it through setRoomId; exitRoom resets
        // it to 0.
        setRoomId(0)
    }
    fun intoRoom(activity: AudioShowActivity?) {
        roomActivity = activity
    }

    fun getFormatString(number: Int?): String {
        // A null count short-circuits to "0" without calling NumberFormatUtils.
        if (number == null) {
            return "0"
        }
        return NumberFormatUtils.getCount(number, "0")
    }

    fun getLimitNickName(nickName: String?): String {
        return Utils.getEllipsizedText(nickName, 8)
    }


}
