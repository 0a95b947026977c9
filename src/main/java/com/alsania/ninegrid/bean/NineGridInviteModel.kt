/*
 * Plain mutable holder for one invitation; every field defaults to an empty string or zero.
 */
package com.alsania.ninegrid.bean

/**
 * 邀请信息实体
 */
class NineGridInviteModel {
    var avatar: String = ""
    var nickname: String = ""
    var roomId: Int = 0
    var inviteId: Int = 0
    var applyId: Int = 0
    var subType: Int = 0
    var crId: Int = 0
    var desc: String = ""
    var numberOfInvite: Int = 0
    var chatRoomStatus: Int = 0
}
