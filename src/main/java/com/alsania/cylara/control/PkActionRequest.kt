/*
 * Builds PK action requests. Each createTypeN factory starts from the six-field constructor and
 * sets roomId, and sometimes seatNum. It then fixes actionType to N and fills in the one extra id
 * that type needs, if any. toMap turns the result into a string-keyed parameter map for sending,
 * and any field a factory leaves alone keeps its default.
 */
package com.alsania.cylara.control

/**
 * Every field defaults to -1 or an empty string, and toMap always emits all six keys. A factory
 * that skips a field therefore sends that default rather than omitting the key.
 */
class PkActionRequest(
    var roomId: Int = -1,
    var seatNum: Int = -1,
    var actionType: Int = -1,
    var targetUid: Int = -1,
    var applyId: String = "",
    var inviteId: String = ""
) {

    /**
     * Codes 0 to 4 and 6 to 16 each have a factory, and none produces 5. The factories that take
     * only roomId (7, 8, 9, 10, 14, 15, 16) leave seatNum at -1.
     */
    companion object {
        fun createType0(roomId: Int, seatNum: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply {
            actionType = 0
        }

        fun createType1(roomId: Int, seatNum: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply { actionType = 1 }

        fun createType2(roomId: Int, seatNum: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply { actionType = 2 }

        fun createType3(roomId: Int, seatNum: Int, applyId: String) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        )
            .apply {
                actionType = 3
                // The this. prefix is required here: inside apply, a bare applyId resolves to the
                // function parameter rather than the property.
                this.applyId = applyId
            }

        fun createType4(roomId: Int, seatNum: Int, applyId: String) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply {
            actionType = 4
            this.applyId = applyId
        }

        /**
         * JvmStatic lets Java call PkActionRequest.createType6 directly instead of going through
         * Companion; only types 6, 9, 10, 14, 15 and 16 carry it.
         */
        @JvmStatic
        fun createType6(roomId: Int, seatNum: Int, targetUid: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply {
            actionType = 6
            this.targetUid = targetUid
        }

        fun createType7(roomId: Int) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 7
        }


        fun createType8(roomId: Int, inviteId: String) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 8
            this.inviteId = inviteId
        }

        @JvmStatic
        fun createType9(roomId: Int) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 9
        }

        @JvmStatic
        fun createType10(roomId: Int) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 10
        }

        /**
         * Types 6, 11 and 13 take identical arguments and differ only in the actionType they set.
         */
        fun createType11(roomId: Int, seatNum: Int, targetUid: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply {
            actionType = 11
            this.targetUid = targetUid
        }

        fun createType12(roomId: Int, seatNum: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply {
            actionType = 12
        }

        fun createType13(roomId: Int, seatNum: Int, targetUid: Int) = PkActionRequest(
            roomId = roomId, seatNum = seatNum
        ).apply {
            actionType = 13
            this.targetUid = targetUid
        }

        @JvmStatic
        fun createType14(roomId: Int) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 14
        }

        @JvmStatic
        fun createType15(roomId: Int) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 15
        }

        @JvmStatic
        fun createType16(roomId: Int) = PkActionRequest(
            roomId = roomId
        ).apply {
            actionType = 16
        }
    }

    /**
     * For example, createType3(5, 2, "x").toMap() yields roomId 5, seatNum 2, actionType 3,
     * targetUid -1, applyId "x" and inviteId empty.
     */
    fun toMap() = mapOf(
        "roomId" to roomId,
        "seatNum" to seatNum,
        "actionType" to actionType,
        "targetUid" to targetUid,
        "applyId" to applyId,
        "inviteId" to inviteId
    )

}
