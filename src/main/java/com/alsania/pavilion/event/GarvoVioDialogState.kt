package com.alsania.pavilion.event

/**
 * 展馆弹窗状态
 *
 * @param close true表示关闭
 */
data class GarvoVioDialogState(val close: Boolean)
