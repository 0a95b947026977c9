/*
 * Event holding a background URL and a replace flag that defaults to false.
 */
package com.alsania.cylara.event

class CylaRaBgEvent(
    var newBg: String? = "",
    var replace: Boolean = false,
)
