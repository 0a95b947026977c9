/*
 * Voice modes with the integer each one maps to.
 */
package com.torrino.dubbing.sdk

enum class VoiceMode(private val value: Int) {
    NORMAL(0), Pro(1);
    fun getValue() = value
}
