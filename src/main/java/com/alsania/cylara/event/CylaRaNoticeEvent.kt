/*
 * Event carrying a room notice text, which is empty by default.
 */
package com.alsania.cylara.event

class CylaRaNoticeEvent(
    var notice: String = ""
)
