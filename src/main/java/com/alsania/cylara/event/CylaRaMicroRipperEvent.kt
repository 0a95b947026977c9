/*
 * Event pairing a speaking flag with a stream ID string.
 */
package com.alsania.cylara.event

class CylaRaMicroRipperEvent(var isSpeaking:Boolean = false,var streamID:String = "")
