/*
 * Event carrying a list of mic seat entries to its subscribers.
 */
package com.alsania.cylara.event

import com.alsania.cylara.bean.CylaRaMicGiftBean

class CylaRaMicChangeEvent @JvmOverloads constructor(val mics: List<CylaRaMicGiftBean>)
