/*
 * Keeps two logging switches in one shared object; setFlags overwrites both together, and
 * isDebugEnabled reads back the debug switch for callers that need it.
 */
package com.torrino.dubbing.sdk.auth

/**
 * Log calls produce no output; only the flags are kept.
 */
object DownloadLogger {
    private var debugEnabled = false
    private var logEnabled = false

    fun logInfo(msg: String) {
    }

    fun setFlags(
        logEnabled: Boolean,
        debugEnabled: Boolean
    ) {
        this.logEnabled = logEnabled
        this.debugEnabled = debugEnabled
    }

    fun logDebug(msg: String) {
    }

    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    fun logWarn(msg: String) {
    }
}
