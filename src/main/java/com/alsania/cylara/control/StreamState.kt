package com.alsania.cylara.control

/**
 * Pairs a flag with the stream ID it refers to.
 */
class StreamState(val flag: Boolean, val streamID: String)
