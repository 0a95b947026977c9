/*
 * Callback contract for a downloader's per-file progress and final outcome.
 */
package com.torrino.dubbing.sdk.auth

interface DownloadListener2 {
    fun onDownload(percent: Int, current: Int, total: Int)
    fun onComplete()
    fun onError()
}
