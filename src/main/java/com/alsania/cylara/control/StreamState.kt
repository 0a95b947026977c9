package com.alsania.cylara.control

/**
 * Pairs a flag with the stream ID it refers to.
 */
internal class StreamState(val flag: Boolean, val streamID: String)
