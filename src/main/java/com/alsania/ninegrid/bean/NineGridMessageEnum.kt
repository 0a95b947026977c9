package com.alsania.ninegrid.bean

/**
 * Codes skip 4, 7 to 10 and 14, so an entry's ordinal does not match its code.
 */
enum class NineGridMessageEnum(val code:Int,val desc:String) {

    //邀请
    INVITE(1, "邀请"),

    //接受邀请
    ACCEPT_INVITE(2, "接受邀请"),

    //开启
    START_NINE_GRID(3, "开启九宫格"),

    //退出
    USER_EXIT(5, "玩家退出语音房"),

    //解散
    DISMISS(6, "解散语音房"),

    //静音
    MUTE(11, "静音"),

    //放大
    ENLARGE(12, "放大"),

    //切换位置
    POSITION_CHANGE(13, "位置变换"),

    //用户加入语音房
    USER_JOIN(15, "用户加入语音房"),

    //主播拒绝用户加入语音房
    HOST_REFUSE(16, "主播拒绝用户加入语音房"),

    //送礼
    GIFT(17, "送礼"),

    //踢人
    KICK(18, "踢人"),

    //音视频状态切换
    AV_SWITCH(19,"音视频状态切换")

}
