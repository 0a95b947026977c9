/*
 * Wraps a read-only list of CylaRaMicGiftBean items in one internal object.
 */
package com.alsania.cylara.control

import com.alsania.cylara.bean.CylaRaMicGiftBean

internal class MicGiftList(val mics: List<CylaRaMicGiftBean>)
