/*
 * Describes a PK operation as an operate code plus a room id, an optional target room detail and a
 * time. The Factory methods fix the code to a value from 1 to 9, and only codes 1 and 6 carry a
 * room detail and a time. The others keep time at -1 and leave the detail null.
 */
package com.alsania.cylara.control

import com.alsania.cylara.bean.PkRoomDetail

// PK 操作事件，通过 EventBus 发送，toMap() 转为请求参数
class PkOperateEvent {
    /**
     * roomId is private, so outside code sees it only through toMap.
     */
    private var roomId: Int
    val operateCode: Int
    val pkRoomDetail: PkRoomDetail?
    val time: Int

    constructor(
        roomId: Int = -1,
        operateCode: Int,
        pkRoomDetail: PkRoomDetail? = null,
        time: Int = -1
    ) {
        this.roomId = roomId
        this.operateCode = operateCode
        this.pkRoomDetail = pkRoomDetail
        this.time = time
    }


    companion object Factory {
        fun createOperate1(roomId: Int, pkRoomDetail: PkRoomDetail, time: Int) = PkOperateEvent(
            roomId = roomId,
            operateCode = 1,
            pkRoomDetail = pkRoomDetail,
            time = time
        )

        /**
         * The declared return type Any hides PkOperateEvent from callers; only createOperate1 and
         * createOperate3 return it typed. EventBus still dispatches on the runtime class when the
         * object is posted.
         */
        fun createOperate2(roomId: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 2
        )

        fun createOperate3(roomId: Int) = PkOperateEvent(
            roomId = roomId,
            operateCode = 3
        )

        fun createOperate4(roomId: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 4
        )

        fun createOperate5(roomId: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 5
        )

        fun createOperate6(roomId: Int, pkRoomDetail: PkRoomDetail, time: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 6,
            pkRoomDetail = pkRoomDetail,
            time = time
        )

        fun createOperate7(roomId: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 7
        )

        fun createOperate8(roomId: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 8
        )

        fun createOperate9(roomId: Int): Any = PkOperateEvent(
            roomId = roomId,
            operateCode = 9
        )
    }

    /**
     * toRoomId falls back to -1 when no detail was given. For example, createOperate3(7).toMap()
     * gives roomId 7, operateCode 3, toRoomId -1 and time -1.
     */
    fun toMap() = mapOf(
        "roomId" to roomId,
        "operateCode" to operateCode,
        "toRoomId" to (pkRoomDetail?.roomId ?: -1),
        "time" to time
    )

}
