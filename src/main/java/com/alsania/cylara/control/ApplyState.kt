/*
 * Holds an optional text, defaulting to empty, together with a boolean flag.
 */
package com.alsania.cylara.control

class ApplyState(val text: String? = "", val flag: Boolean = false)
