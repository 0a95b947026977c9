/*
 * Pairs a stream id string with a boolean flag, both read-only.
 */
package com.alsania.cylara.control

class StreamState(val isFlag: Boolean, val streamId: String)
