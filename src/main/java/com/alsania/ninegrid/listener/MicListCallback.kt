/*
 * Delivers a list of mic gift beans through one result callback.
 */
package com.alsania.ninegrid.listener

import com.alsania.cylara.bean.CylaRaMicGiftBean

interface MicListCallback {
    fun onResult(micList: List<CylaRaMicGiftBean>)
}
