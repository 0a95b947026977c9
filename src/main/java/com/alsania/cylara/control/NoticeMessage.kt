package com.alsania.cylara.control

/**
 * Carries one notice string as its own type.
 */
internal class NoticeMessage(val notice: String)
