/*
 * Models one seat, where status picks its icons: 0 gives the empty icon, 1 the lock icon, 3 the
 * muted icon, and any other value returns 0.
 */
package com.alsania.cylara.bean

import com.elbedex.ui.R

//麦位信息
data class CylaRaMicInfo(
    var seatNum:Int = 0,
    var status:Int = 1,//1 锁定；0 解锁；2 静音是由用户开麦导致；3 房主禁麦
    var value:Int = 0,//麦位上贡献值
    var userId:Int = -1,//用户id
    var userAvatar:String? = "",
    var userName:String? = "",
    var hatIcon:String? = "",
    var avatarFramePreviewUrl:String? = ""
) {
    fun getMicEmptyDrawable():Int{
        return when(status){
            0-> R.drawable.icon_mic_state_empty
            1-> R.drawable.icon_mic_state_lock
            else-> 0
        }
    }
    fun getMicSoundStatusDrawable():Int{
        return if(status == 3) R.drawable.icon_chatroom_mic_close else 0
    }
    companion object{
        /**
         * A default seat has status 1 (locked) and userId -1, so it counts as empty.
         */
        fun getSeatDefault(seatNum:Int):CylaRaMicInfo{
            return CylaRaMicInfo(seatNum)
        }
    }
}
