/*
 * Holds the positive and negative result code constants.
 */
package com.torrino.dubbing.sdk

object ResultCodes {
    val POSITIVE_CODE = 10000
    val NEGATIVE_CODE = -10000
}
