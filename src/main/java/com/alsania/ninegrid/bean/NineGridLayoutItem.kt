/*
 * Plain mutable holder for one grid seat's user. NineGridUserLinkMicDialog reads mute and video to
 * set its switches.
 */
package com.alsania.ninegrid.bean

/**
 * 位置布局消息体
 */
class NineGridLayoutItem {
    var inviteId: Int = 0
    var roomId: String = ""
    var nickname: String = ""
    var crId: Int = 0
    var uid: Int = 0
    var showId: Int = 0
    var seatSign: Int = 0
    var avatar: String = ""
    var mute: Boolean = false
    var video: Boolean = false
    var enlarge: Boolean = false
    var createTime: Long = 0
    var totalAmount:Int = 0
}
