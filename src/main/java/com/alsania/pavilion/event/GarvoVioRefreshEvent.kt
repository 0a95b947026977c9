package com.alsania.pavilion.event

/**
 * 刷新展馆状态
 *
 * @param uid 主播uid
 */
data class GarvoVioRefreshEvent(val uid: Long)
