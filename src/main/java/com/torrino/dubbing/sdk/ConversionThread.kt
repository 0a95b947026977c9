/*
 * Runs a dedicated Looper thread that serializes work on the SpeechTranscriberRequest engine.
 * Transfer messages carry byte arrays, which are converted and queued into inputQueue. Calibrate
 * messages run proCalibration and report through ConversionCallback, and token messages ping
 * AuthManager and reschedule themselves until consecutive failures reach maxRetries. The handler
 * exists only after run() has prepared the looper, so posting, scheduling and clearing before
 * start() or after exit do nothing. Calls to quitThread from other threads clear the queues and
 * post an exit message, which re-enters quitThread on this thread to release the native engine and
 * stop the looper.
 */
package com.torrino.dubbing.sdk

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.torrino.dubbing.sdk.auth.AuthManager
import com.torrino.dubbing.sdk.auth.DownloadLogger
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * targetSamples is only logged when the thread starts.
 */
class ConversionThread(private val targetSamples: Int) : Thread() {

    /**
     * Null until run() creates it, and null again after quitThread; every caller uses a safe call.
     */
    private var handler: ConversionHandler? = null
    /**
     * Becomes true only when the looper handles the runnable posted in run(), and false on exit.
     */
    private var running = false
    private val outputQueue = ConcurrentLinkedQueue<ByteBuffer>()
    /**
     * Receives each converted buffer from a transfer message.
     */
    private val inputQueue = ConcurrentLinkedQueue<ByteBuffer>()
    private var tracker: ProgressTracker? = null
    private var queueSize = 0
    private var callback: ConversionCallback? = null
    /**
     * Counts consecutive failed pings; it is written from the spawned ping threads and reset to 0
     * by any success.
     */
    private var retryCount = 0

    private val transferWhat = 10001
    private val calibrateWhat = 10002
    private val tokenWhat = 10003
    private val exitWhat = 99999

    //token校验间隔三分钟
    private val tokenTimeoutMillis = 1000 * 60 * 3L

    //最大验证次数
    private val maxRetries = 5


    /**
     * Keeps an owner reference so that detach() can make late messages log a warning instead of
     * acting.
     */
    private inner class ConversionHandler(
        private var owner: ConversionThread?,
        looper: Looper
    ) : Handler(looper) {
        fun detach() {
            owner = null
        }

        override fun handleMessage(msg: Message) {
            val owner = this.owner
            if (owner == null) {
                DownloadLogger.logWarn("${currentThread().id} handler is already released!")
                return
            }
            when (msg.what) {
                transferWhat -> {
                    queueSize--
                    val originData = msg.obj as? ByteArray
                    DownloadLogger.logWarn("------------------------")
                    DownloadLogger.logWarn("handleMessage originData size: ${originData?.size ?: 0}, messageQueue size $queueSize")
                    if (originData != null) {
                        // Both branches call transfer the same way; the debug branch only adds
                        // timing logs.
                        val target = if (DownloadLogger.isDebugEnabled()) {
                            val startTime = System.currentTimeMillis()
                            val temp =
                                SpeechTranscriberRequest.getInstance().transfer(originData)
                            val endTime = System.currentTimeMillis()
                            DownloadLogger.logWarn("${currentThread().id} engine transform, size: ${temp?.size ?: 0}, time: ${endTime - startTime}")
                            tracker?.apply {
                                DownloadLogger.logWarn("trackTime=${this.elapsedTime}, time=${endTime - startTime}")
                            }
                            temp
                        } else {
                            SpeechTranscriberRequest.getInstance().transfer(originData)
                        }
                        // A null result from the engine queues nothing.
                        target?.let {
                            inputQueue.add(ByteBuffer.wrap(it))
                        }
                    }
                }

                calibrateWhat -> {
                    val filePath = msg.obj as? String
                    // A null or empty path only shows a message and never reaches the engine.
                    if (filePath.isNullOrEmpty()) {
                        callback?.showMessage("找不到pcm文件")
                    } else {
                        callback?.onCalibrating()
                        val value =
                            SpeechTranscriberRequest.getInstance().proCalibration(filePath)
                        callback?.apply {

                            // Needs at least three floats and uses indexes 1 and 2, so [a, b, c]
                            // gives onCalibrated(b, c) and index 0 is ignored.
                            if (value != null && value.size > 2)
                                onCalibrated(value[1], value[2])
                            else {
                                showMessage("校准失败")
                            }
                        }
                    }
                    DownloadLogger.logInfo("pro calibration start...")
                }

                tokenWhat -> {
                    val token = msg.obj as? String
                    if (token != null) {
                        // The ping runs off the looper thread; its result decides between failing
                        // and rescheduling.
                        Thread {
                            if (AuthManager.getLazy().ping(token)) {
                                retryCount = 0
                            } else {
                                retryCount++
                            }
                            // With maxRetries 5, five failed pings in a row fire onTokenFailed and
                            // stop rescheduling; a success in between restarts the count.
                            if (retryCount==maxRetries){
                                callback?.onTokenFailed()
                            }else{
                                scheduleTokenCheck(token)
                            }
                        }.start()
                    }
                }
                // Arrives on the looper thread, so quitThread takes its in-thread branch.
                exitWhat -> owner.quitThread()
                else -> {}
            }
        }
    }

    interface ConversionCallback {
        fun onCalibrating()
        fun onCalibrated(interval: Float, yinFrameInterval: Float)
        fun showMessage(result: String)
        fun onTokenFailed()
    }


    fun quitThread() {
        if (currentThread() !== this) {
            DownloadLogger.logInfo("VCThread exit thread asynchronously")
            // clearQueues posts a native reset before the exit message is sent, so in FIFO order
            // the reset runs before release.
            clearQueues()
            handler?.sendEmptyMessage(exitWhat);

        } else {
            DownloadLogger.logInfo("VCThread exit start...")
            val handler = this.handler;
            if (handler != null) {
                // Dropping pending messages first keeps queued transfers from reaching the
                // released engine.
                handler.removeCallbacksAndMessages(null)
                DownloadLogger.logInfo("VCThread exit, release native engine start...")
                SpeechTranscriberRequest.getInstance().release();
                DownloadLogger.logInfo("VCThread exit, release native engine end")
                // Ends Looper.loop() in run(), which then logs its end line.
                Looper.myLooper()?.quit()
                // Messages that still arrive only log that the handler is released.
                handler.detach()
                inputQueue.clear()
                running = false
                this.handler = null
                retryCount = 0;
            }
            // Cleared even when the handler was already null.
            this.callback = null
            DownloadLogger.logInfo("VCThread exit end")
        }
    }

    fun setTracker(tracker: ProgressTracker?) {
    }

    fun isRunning(): Boolean {
        return running
    }

    override fun run() {
        DownloadLogger.logInfo("${currentThread().id} VCThread start...")
        DownloadLogger.logInfo("${currentThread().id} VCThread targetSamples $targetSamples")
        // The looper must be prepared before the handler can bind to it.
        Looper.prepare()
        handler = ConversionHandler(this, Looper.myLooper()!!)
        handler?.post {
            running = true
        }
        // Blocks here until quitThread quits the looper.
        Looper.loop()

        DownloadLogger.logInfo("${currentThread().id} VCThread end...")
    }

    fun postRunnable(runnable: Runnable) {
        // Dropped when the thread has not started or has exited.
        handler?.post(runnable)
    }

    fun setCallback(callback: ConversionCallback) {
        this.callback = callback
    }

    private fun resetNative() {
        DownloadLogger.logInfo("${currentThread().id} VCThread reset native")
        SpeechTranscriberRequest.getInstance().reset()
    }

    fun clearQueues() {
        // Also removes any pending token check.
        handler?.removeCallbacksAndMessages(null)
        outputQueue.clear()
        inputQueue.clear()
        // Posted so that the reset runs on the same thread as transfer.
        handler?.post { resetNative() }
    }

    fun scheduleTokenCheck(token: String) {
        handler?.apply {
            // Keeps at most one check pending, so repeated calls do not stack timers.
            if (!hasMessages(tokenWhat)) {
                val message = Message()
                message.what = tokenWhat
                message.obj = token
                sendMessageDelayed(message, tokenTimeoutMillis)
            }
        }
    }

    fun cancelTokenCheck(){
        handler?.removeMessages(tokenWhat)
    }
}
