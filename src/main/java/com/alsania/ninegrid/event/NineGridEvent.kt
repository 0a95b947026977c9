/*
 * Pairs a grid message subtype with one payload, chosen by which constructor is called.
 */
package com.alsania.ninegrid.event

import com.alsania.ninegrid.bean.NineGridInfoModel
import com.alsania.ninegrid.bean.NineGridLayoutItem
import com.alsania.ninegrid.bean.NineGridMessageEnum

class NineGridEvent {

    var subType: NineGridMessageEnum

    /**
     * Stays a fresh default instance when the layout-item constructor is used.
     */
    var data: NineGridInfoModel = NineGridInfoModel()

    var itemData: NineGridLayoutItem = NineGridLayoutItem()

    constructor(subType: NineGridMessageEnum, data: NineGridInfoModel) {
        this.subType = subType
        this.data = data
    }

    constructor(subType: NineGridMessageEnum, data: NineGridLayoutItem) {
        this.subType = subType
        this.itemData = data
    }
}
