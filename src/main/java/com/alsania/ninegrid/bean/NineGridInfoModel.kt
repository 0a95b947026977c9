/*
 * Mutable holder for one nine-grid room's state: chat room and channel ids, owner and user flags,
 * seat, mute, video and enlarge values, and two user lists. layoutList and invitedList both
 * default to empty.
 */
package com.alsania.ninegrid.bean

/**
 * 位置布局消息体
 */
class NineGridInfoModel {
    var chatRoomStatus: String = ""
    var channelName: String = ""
    var crId: Int = 0
    var roomId: Int = 0
    var exitRoomId: Int = 0
    var kickOutRoomId: Int = 0
    var kickOutUid: Int = 0
    var uid: Int = 0
    var ownerRoomId: Int = 0
    var ownerShowId: Int = 0
    var owner: Boolean = false
    var mute: Boolean = false
    var video: Boolean = false
    var exchangeSeat = 0
    var enlargeUid = 0
    var enlarge: Boolean = false
    var isContainSelf: Boolean = false
    var seatSign = 0
    var totalAmount: Int = 0
    var layoutList: List<NineGridLayoutItem> = ArrayList()

    var invitedList: List<NineGridLayoutItem> = ArrayList()
}
