/*
 * Pairs a grid message subtype with an invite payload, both taken from the constructor and left
 * writable afterwards.
 */
package com.alsania.ninegrid.event

import com.alsania.ninegrid.bean.NineGridInviteModel
import com.alsania.ninegrid.bean.NineGridMessageEnum

class NineGridPersonalMsgEvent(subType: NineGridMessageEnum, data: NineGridInviteModel) {

    var subType: NineGridMessageEnum

    var data: NineGridInviteModel = NineGridInviteModel()

    init {
        this.subType = subType
        this.data = data
    }
}
