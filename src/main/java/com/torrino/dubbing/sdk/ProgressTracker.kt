/*
 * Abstract base whose elapsedTime getter and flush both throw NullPointerException whenever
 * called.
 */
package com.torrino.dubbing.sdk

abstract class ProgressTracker {
    val elapsedTime: Long
        get() {
            throw NullPointerException();
        }

    fun flush() {
        throw NullPointerException();
    }
}
