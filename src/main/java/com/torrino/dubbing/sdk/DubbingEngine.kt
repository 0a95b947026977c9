/*
 * Drives a voice-conversion engine through a state machine. prepare authorizes, either by token
 * login or by a package-name license check, and makes sure model files exist, downloading them
 * when a token is present. initialize loads the model and voice lists into
 * SpeechTranscriberRequest as a task posted to the ConversionThread. start, stop and transform
 * then gate per-frame audio conversion on that state. Most reports reach the DubbingListener
 * through a main-looper Handler, but auth and model-check results call it directly. Calls must
 * follow prepare, initialize, switchVoice and start, with release tearing down the thread and the
 * shared AuthManager and ModelDownloader singletons.
 */
package com.torrino.dubbing.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.torrino.dubbing.sdk.auth.AuthManager
import com.torrino.dubbing.sdk.auth.DownloadListener2
import com.torrino.dubbing.sdk.auth.DownloadLogger
import com.torrino.dubbing.sdk.auth.ModelDownloader
import com.torrino.dubbing.sdk.auth.ResultCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Private: instances come only from EngineBuilder.build, which supplies the main-looper handler
 * and the already-wrapped token.
 */
class DubbingEngine private constructor(
    private var context: Context?,
    private var callback: DubbingListener?,
    private var inputSampleRate: Int,
    private var outputSampleRate: Int,
    frameSize: Int,
    vendor: VoiceProvider?,
    private var token: String?,
    listener: ProgressTracker?,
    private var muteOnError: Boolean,
    private var handler: Handler?
) {

    /**
     * The directory under the app files dir where model files are expected; both JSON builders
     * join it with each entry's fileName.
     */
    private val modelPath: String = "${context?.filesDir}/vc_model"

    private var tracker: ProgressTracker? = null

    // base
    private var state = EngineState.IDLE

    // voice
    private var voiceMode = VoiceMode.NORMAL
    /**
     * True while a switchVoice request awaits its AuthManager result; further switchVoice calls
     * return silently until that result arrives.
     */
    private var voiceBusy = false
    /**
     * Set only after a successful speaker switch; transform converts audio only while this is
     * non-null.
     */
    private var voice: VoiceInfo? = null

    /**
     * The argument comes from the output rate with integer division: at 16000 Hz it is
     * 16000/100*16*2 = 5120, and at 44100 Hz it is 441*32 = 14112. The builder uses the same
     * formula for its default frameSize.
     */
    private var voiceThread = ConversionThread(outputSampleRate / 100 * 16 * 2)

    init {
        // Download progress and outcome arrive here after checkModelFile calls startDownload.
        // Every report is posted to the handler, so once release has nulled the handler they are
        // dropped.
        ModelDownloader.getInstance().init(context, object : DownloadListener2 {
            override fun onDownload(num: Int, file_size: Int, flie_total_size: Int) {
                callback?.let { cb -> handler?.post { cb.onDownload(num, file_size, flie_total_size) } }
            }

            override fun onComplete() {
                DownloadLogger.logInfo("engine prepared")
                // Download completion is the second way to reach PREPARED, alongside
                // checkModelFile finding the files already present.
                state = EngineState.PREPARED
                callback?.let { cb -> handler?.post { cb.onActionResult(ActionType.PREPARE, ActionResultCode.SUCCESS, null) } }
            }

            override fun onError() {
                // A failed download returns to IDLE, so prepare can be called again.
                state = EngineState.IDLE
                callback?.let { cb ->
                    handler?.post {
                        cb.onActionResult(ActionType.PREPARE, ActionResultCode.SERVER_ERROR, "download error")
                    }
                }
            }
        })

        ModelDownloader.getInstance().cleanModelDir()

        voiceThread.setTracker(tracker)
        voiceThread.setCallback(object : ConversionThread.ConversionCallback {

            // The state captured when calibration begins, so that both calibration outcomes can
            // restore it.
            private var previousState: EngineState? = null


            override fun showMessage(msg: String) {
                callback?.let { cb -> handler?.post { cb.onActionResult(ActionType.PRO_CALIBRATION, ActionResultCode.SERVER_ERROR, msg) } }
                // Restores only if the state is still CALIBRATING, so a state set in the meantime,
                // such as RELEASED, is not overwritten.
                if (state == EngineState.CALIBRATING) {
                    previousState?.let { state = it }
                }
            }

            override fun onCalibrated(intonation: Float, pitch: Float) {
                // Applies the measured values in Pro mode before reporting them. For intonation
                // 1.2 and pitch -3.0 the desc is {"intonation": 1.2, "pitch": -3.0}.
                setMode2(VoiceMode.Pro, intonation, pitch)
                callback?.let { cb -> handler?.post { cb.onActionResult(ActionType.PRO_CALIBRATION, ActionResultCode.SUCCESS, "{\"intonation\": $intonation, \"pitch\": $pitch}") } }
                if (state == EngineState.CALIBRATING) {
                    previousState?.let { state = it }
                }
            }

            override fun onTokenFailed() {
                callback?.let { cb -> handler?.post { cb.onActionResult(ActionType.LOGIN, ActionResultCode.AUTH_ERROR, "login expired") } }
                // Posts the expired-login report and then releases the whole engine, so continuing
                // requires building a new engine.
                release()
            }

            override fun onCalibrating() {
                previousState = state
                state = EngineState.CALIBRATING
            }

        })
    }

    /**
     * With a token, logs in through AuthManager.login; otherwise checks a license by package name.
     * Either path runs checkModelFile only after authorization succeeds. Only the token path moves
     * to PREPARING first.
     */
    fun prepare() {
        if (!token.isNullOrEmpty()) {
            DownloadLogger.logInfo("prepare engine start...")
            state = EngineState.PREPARING
            checkAuthThenRun {
                checkModelFile()
            }
            return
        }
        checkLoginThenRun {
            checkModelFile()
        }
    }

    /**
     * Runs the step at once if already authorized; otherwise logs in with the token and lets
     * handleAuthResult decide. With an empty token neither the runnable nor any callback fires.
     * prepare only reaches this method with a non-empty token.
     */
    private fun checkAuthThenRun(runnable: Runnable) {
        val authManager = AuthManager.getInstance()
        if (!authManager.isAuthorized()) {
            DownloadLogger.logInfo("auth not legal")
            val token = this.token
            if (token.isNullOrEmpty()) {
                DownloadLogger.logDebug("checkAuth error, token is null")
            } else {
                authManager.login(handler, token, object : ResultCallback {
                    override fun onResult(type: ActionType, code: ActionResultCode, desc: String?) {
                        handleAuthResult(type, code, desc, runnable)
                    }
                })
            }
        } else {
            DownloadLogger.logInfo("auth legal")
            runnable.run()
        }
    }

    private fun checkLoginThenRun(runnable: Runnable) {
        val authManager = AuthManager.getInstance()
        if (!authManager.isAuthorized()) {
            DownloadLogger.logInfo("auth not legal")
            // A null or empty package name goes to handleAuthResult as AUTH_ERROR without
            // contacting AuthManager.
            val packageName = context?.packageName
            if (!packageName.isNullOrEmpty()) {
                authManager.checkLicense2(handler, packageName, object : ResultCallback {
                    override fun onResult(type: ActionType, code: ActionResultCode, desc: String?) {
                        handleAuthResult(type, code, desc, runnable)
                    }
                })
            } else {
                handleAuthResult(ActionType.LOGIN, ActionResultCode.AUTH_ERROR, "package name error", runnable)
            }
        } else {
            DownloadLogger.logInfo("auth legal")
            runnable.run()
        }
    }

    /**
     * Runs the pending step only on SUCCESS. Any failure returns to IDLE and is reported under
     * LOGIN, with every code other than AUTH_ERROR reported as SERVER_ERROR. The callback is
     * invoked directly, not through the handler, so it runs on whatever thread delivered the auth
     * result.
     */
    private fun handleAuthResult(type: ActionType, code: ActionResultCode, desc: String?, runnable: Runnable) {
        DownloadLogger.logInfo("onAuthResult ${type.name} ${code.name} ${desc ?: ""}")
        when (code) {
            ActionResultCode.SUCCESS -> runnable.run()
            ActionResultCode.AUTH_ERROR -> {
                state = EngineState.IDLE
                callback?.onActionResult(ActionType.LOGIN, ActionResultCode.AUTH_ERROR, desc)
            }

            else -> {
                state = EngineState.IDLE
                callback?.onActionResult(ActionType.LOGIN, ActionResultCode.SERVER_ERROR, desc)
            }
        }
    }

    private fun checkModelFile() {
        val downloader = ModelDownloader.getInstance()
        downloader.cleanModelDir()
        if (!downloader.isModelReady(context)) {
            DownloadLogger.logInfo("mode file not ready")
            // Without a token no download can start, so missing files fail as AUTH_ERROR. With a
            // token, the outcome arrives later through the download listener registered in init.
            if (token.isNullOrEmpty()) {
                state = EngineState.IDLE
                callback?.onActionResult(ActionType.PREPARE, ActionResultCode.AUTH_ERROR, "file not ready")
            } else
                downloader.startDownload()
        } else {
            DownloadLogger.logInfo("engine prepared")
            state = EngineState.PREPARED
            callback?.onActionResult(ActionType.PREPARE, ActionResultCode.SUCCESS, null)
        }
    }

    /**
     * Returns ResultCodes.negativeCode with no side effects unless the state is PREPARED.
     * Otherwise it sets INITIALIZING and returns the code from initEngineData, leaving the final
     * state to initEngineTask.
     */
    private fun initEngine(): Int {
        if (state != EngineState.PREPARED) {
            return ResultCodes.negativeCode
        }
        state = EngineState.INITIALIZING
        DownloadLogger.logInfo("start create vc engine ...")
        val mode = buildModeListJson()
        val voiceList = buildVoiceListJson()
        // The getModelList-based JSON is passed first and the getVoiceList-based JSON second,
        // together with both sample rates.
        val result = SpeechTranscriberRequest.getLazyInstance().initEngineData(voiceList, mode, inputSampleRate, outputSampleRate)
        DownloadLogger.logInfo("create vc engine result:$result inputSampleRate:$inputSampleRate outputSampleRate:$outputSampleRate")
        return result
    }

    /**
     * Each downloaded model becomes {id, bid, localPath}; fileName a.bin, for example, yields
     * localPath <filesDir>/vc_model/a.bin. A null list yields "[]".
     */
    private fun buildVoiceListJson(): String {
        val array = JSONArray()
        for (model in ModelDownloader.getInstance().getModelList() ?: emptyList()) {
            array.put(JSONObject().apply {
                put("id", model.id)
                put("bid", model.bid)
                put("localPath", "$modelPath/${model.fileName}")
            })
        }
        return array.toString()
    }

    /**
     * Each voice becomes {id, binFileIds, localPath}, where binFileIds copies the voice's ids into
     * a JSON array that is empty when the voice has none.
     */
    private fun buildModeListJson(): String {
        val combos = JSONArray()
        for (voice in ModelDownloader.getInstance().getVoiceList() ?: emptyList()) {
            combos.put(JSONObject().apply {
                put("id", voice.id)
                put("binFileIds", JSONArray().apply {
                    voice.binFileIds?.forEach { put(it) }
                })
                put("localPath", "$modelPath/${voice.fileName}")
            })
        }
        return combos.toString()
    }

    /**
     * Forwards the mode value and both parameters to SpeechTranscriberRequest immediately, with no
     * state check; onCalibrated uses this to apply Pro results.
     */
    fun setMode2(mode: VoiceMode, intonation: Float, pitch: Float) {
        SpeechTranscriberRequest.getLazyInstance().setMode(mode.value, intonation, pitch)
        ResultCodes.positiveCode
    }

    /**
     * Checks run in order: busy flag, authorization, calibration, then lifecycle state, where only
     * INITIALIZED, STARTED and STOPPED pass. Every rejection except busy posts a SET_VOICE
     * AUTH_ERROR.
     */
    fun switchVoice(newVoice: VoiceInfo) {
        if (voiceBusy) return
        val authManager = AuthManager.getInstance()
        if (!authManager.isAuthorized()) {
            callback?.let { cb -> handler?.post { reportTokenError(cb) } }
            DownloadLogger.logDebug("setVoiceId error, token is null")
            return
        }
        if (state == EngineState.CALIBRATING) {
            callback?.let { cb -> handler?.post { reportCalibrating(cb) } }
            DownloadLogger.logDebug("setVoiceId error, pro calibrating")
            return
        }
        if (state != EngineState.INITIALIZED && state != EngineState.STARTED && state != EngineState.STOPPED) {
            callback?.let { cb -> handler?.post { reportNotInitialized(cb) } }
            DownloadLogger.logDebug("setVoiceId error, engine not prepare")
            return
        }
        // After a successful switch, the token path also schedules token checks on the conversion
        // thread; the license path does not.
        if (!token.isNullOrEmpty()) {
            voiceBusy = true
            authManager.setSpeakerWithToken(newVoice.id, token!!, object : ResultCallback {
                override fun onResult(type: ActionType, code: ActionResultCode, desc: String?) {
                    voiceBusy = false
                    DownloadLogger.logInfo("setVoice: ${newVoice.id},${newVoice.name} result: $code ${desc ?: ""}")
                    if (code == ActionResultCode.SUCCESS) {
                        voice = newVoice
                        voiceThread.scheduleTokenCheck(token!!)
                    }
                    // The AuthManager result is forwarded with its own type and code unchanged.
                    callback?.let { cb -> handler?.post { cb.onActionResult(type, code, desc) } }
                }
            })
            return
        }
        voiceBusy = true
        authManager.setSpeaker2(newVoice.id, object : ResultCallback {
            override fun onResult(type: ActionType, code: ActionResultCode, desc: String?) {
                voiceBusy = false
                DownloadLogger.logInfo("setVoice: ${newVoice.id},${newVoice.name} result: $code ${desc ?: ""}")
                if (code == ActionResultCode.SUCCESS) {
                    voice = newVoice
                }
                callback?.let { cb -> handler?.post { cb.onActionResult(type, code, desc) } }
            }
        })
    }

    /**
     * Requires an initialized engine; repeated calls while STARTED only reschedule the token
     * check.
     */
    fun start() {
        if (state != EngineState.INITIALIZED && state != EngineState.STARTED && state != EngineState.STOPPED) {
            DownloadLogger.logDebug("engine status ${state.name}, can not start")
            return
        }
        if (!voiceThread.isAlive) voiceThread.start()
        val token = this.token
        // A null token combined with lost authorization releases the engine instead of starting
        // it. An empty but non-null token still takes the scheduling path.
        if (token != null) {
            voiceThread.scheduleTokenCheck(token)
        } else if (!AuthManager.getInstance().isAuthorized()) {
            release()
            return
        }
        // The tracker is flushed only when entering STARTED from another state with debug logging
        // enabled.
        if (state != EngineState.STARTED && DownloadLogger.isDebugEnabled()) {
            tracker?.flush()
        }
        state = EngineState.STARTED
        DownloadLogger.logInfo("engine start")
    }

    /**
     * Cancels token checks and drops queued work on the conversion thread. The thread itself keeps
     * running, so start can resume.
     */
    fun stop() {
        if (state != EngineState.INITIALIZED && state != EngineState.STARTED && state != EngineState.STOPPED) {
            DownloadLogger.logDebug("engine status ${state.name}, can not stop")
            return
        }
        state = EngineState.STOPPED
        voiceThread.cancelTokenCheck()
        voiceThread.clearQueues()
        DownloadLogger.logInfo("engine stop")
    }

    /**
     * Converts synchronously on the caller's thread, passing audio to transfer only when the state
     * is STARTED and a voice is selected. Otherwise queued work is cleared, and the caller gets
     * null when muteOnError is set (the builder default) or its own input back.
     */
    fun transform(originData: ByteArray): ByteArray? {
        return if (state == EngineState.STARTED && voice != null) {
            DownloadLogger.logWarn("${Thread.currentThread().id} transform sync start, originData size ${originData.size}")
            val resultData = SpeechTranscriberRequest.getLazyInstance().transfer(originData)
            DownloadLogger.logWarn("${Thread.currentThread().id} transform end, result ${resultData?.size}")
            resultData
        } else if (muteOnError) {
            voiceThread.clearQueues()
            DownloadLogger.logWarn("engine status: ${state.name},${if (voice != null) "" else " voice is null,"} return mute data")
            null
        } else {
            voiceThread.clearQueues()
            DownloadLogger.logWarn("engine status: ${state.name},${if (voice != null) "" else " voice is null,"} return origin data")
            originData
        }
    }

    fun release() {
        // RELEASED is set first, so start refuses to run and initialize takes its released branch.
        state = EngineState.RELEASED
        DownloadLogger.logInfo("releaseEngine start ...")
        // Removing pending messages and nulling the handler turns every later handler?.post into a
        // no-op, so reports that are queued but not yet delivered are dropped.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        // cancel && destroy
        voiceThread.quitThread()
        // Both are shared getInstance singletons, so this releases them for anything else that
        // uses them.
        AuthManager.getInstance().release()
        ModelDownloader.getInstance().release()

        // 释放引用，便于 GC
        context = null
        callback = null

        DownloadLogger.logInfo("releaseEngine end")
    }

    fun getFrameSize() = 240

    private fun reportEngineReleased(cb: DubbingListener) = cb.onActionResult(ActionType.INITIALIZE, ActionResultCode.SERVER_ERROR, "引擎已经释放...")
    private fun reportTokenError(cb: DubbingListener) = cb.onActionResult(ActionType.SET_VOICE, ActionResultCode.AUTH_ERROR, "token or license is error")
    private fun reportCalibrating(cb: DubbingListener) = cb.onActionResult(ActionType.SET_VOICE, ActionResultCode.AUTH_ERROR, "pro calibrating")
    private fun reportNotInitialized(cb: DubbingListener) = cb.onActionResult(ActionType.SET_VOICE, ActionResultCode.AUTH_ERROR, "engine not initialize")
    private fun reportInitializing(cb: DubbingListener) = cb.onActionResult(ActionType.INITIALIZE, ActionResultCode.SERVER_ERROR, "引擎正在初始化...")
    private fun reportAlreadyInitialized(cb: DubbingListener) = cb.onActionResult(ActionType.INITIALIZE, ActionResultCode.SUCCESS, "引擎已经初始化...")
    private fun reportChecking(cb: DubbingListener) = cb.onActionResult(ActionType.INITIALIZE, ActionResultCode.SERVER_ERROR, "正在检查文件...")
    private fun reportEngineError(cb: DubbingListener) = cb.onActionResult(ActionType.INITIALIZE, ActionResultCode.SERVER_ERROR, "引擎错误...")
    private fun reportInitialized() {
        callback?.onActionResult(ActionType.INITIALIZE, ActionResultCode.SUCCESS, null)
    }

    private fun reportNotReady() {
        callback?.onActionResult(ActionType.INITIALIZE, ActionResultCode.SERVER_ERROR, "引擎未准备")
    }

    private fun reportInitFailed(code: Int) {
        callback?.onActionResult(ActionType.INITIALIZE, ActionResultCode.SERVER_ERROR, "引擎初始化失败：$code")
    }

    /**
     * positiveCode leads to INITIALIZED. negativeCode means the engine was not PREPARED, so the
     * prior state is kept and either already-initialized or not-ready is reported. Any other code
     * restores the prior state and appears in the failure message.
     */
    private fun initEngineTask() {
        DownloadLogger.logInfo("init engine start...")
        val prevState = state
        val code = initEngine()
        if (code == ResultCodes.positiveCode) {
            state = EngineState.INITIALIZED
            handler?.post { reportInitialized() }
        } else if (code == ResultCodes.negativeCode) {
            state = prevState
            if (prevState == EngineState.INITIALIZED || prevState == EngineState.STARTED || prevState == EngineState.STOPPED) {
                callback?.let { cb -> handler?.post { reportAlreadyInitialized(cb) } }
            } else {
                handler?.post { reportNotReady() }
            }
        } else {
            state = prevState
            handler?.post { reportInitFailed(code) }
        }
        DownloadLogger.logInfo("init engine code: $code")
        DownloadLogger.logInfo("init engine end...")
    }

    /**
     * Reports and returns for the pending, done, released, checking and error states. All other
     * states fall through, and initEngine sorts them out.
     */
    fun initialize() {
        if (state == EngineState.INITIALIZING) {
            callback?.let { cb -> handler?.post { reportInitializing(cb) } }
            return
        }
        if (state == EngineState.INITIALIZED || state == EngineState.STARTED || state == EngineState.STOPPED) {
            callback?.let { cb -> handler?.post { reportAlreadyInitialized(cb) } }
            return
        }
        if (state == EngineState.RELEASED) {
            callback?.let { cb -> handler?.post { reportEngineReleased(cb) } }
            return
        }
        if (state == EngineState.CHECKING) {
            callback?.let { cb -> handler?.post { reportChecking(cb) } }
            return
        }
        if (state == EngineState.ERROR) {
            callback?.let { cb -> handler?.post { reportEngineError(cb) } }
            return
        }
        // Blocks the calling thread in 10 ms sleeps until the conversion thread reports running,
        // so postRunnable is only called once the thread is running.
        if (!voiceThread.isAlive) {
            voiceThread.start()
            while (!voiceThread.isRunning()) {
                DownloadLogger.logInfo("wait vc thread...")
                Thread.sleep(10L)
            }
        }
        voiceThread.postRunnable { initEngineTask() }
    }

    /**
     * Entries lacking an id or a name are skipped; cover may be null.
     */
    fun getVoiceList(): ArrayList<VoiceInfo> {
        val result = ArrayList<VoiceInfo>()
        for (voice in ModelDownloader.getInstance().getVoiceList() ?: emptyList()) {
            voice.id?.let { id ->
                voice.name?.let { name ->
                    result.add(VoiceInfo(id, name, voice.cover))
                }
            }
        }
        return result
    }

    /**
     * Collects options with defaults of 16000 Hz in and out, muteOnError true, and frameSize 0,
     * which means the size is derived from the output rate.
     */
    class EngineBuilder(
        private var context: Context?
    ) {

        private var callback: DubbingListener? = null
        private var inputSampleRate = 16000
        private var outputSampleRate = 16000
        private var frameSize = 0
        private var token: String? = null
        private var vendor: VoiceProvider? = null

        private var strictAuth = false
        private var verbose = false
        private var listener: ProgressTracker? = null

        private var muteOnError = true

        fun setCallback(callback: DubbingListener): EngineBuilder {
            this.callback = callback
            return this
        }

        fun setInputSampleRate(sampleRate: Int): EngineBuilder {
            inputSampleRate = sampleRate
            return this
        }

        fun setOutputSampleRate(sampleRate: Int): EngineBuilder {
            outputSampleRate = sampleRate
            return this
        }

        fun setFrameSize(size: Int): EngineBuilder {
            frameSize = size
            return this
        }

        fun setToken(token: String): EngineBuilder {
            this.token = token
            return this
        }

        fun enableStrictAuth(): EngineBuilder {
            strictAuth = true
            return this
        }

        fun setMuteOnError(mute: Boolean): EngineBuilder {
            muteOnError = mute
            return this
        }

        fun build(): DubbingEngine {
            // The logging flags are global and are set again by every build.
            DownloadLogger.setFlags(strictAuth, verbose)
            // At the default 16000 Hz, the unset value 0 becomes 5120.
            if (frameSize == 0) {
                frameSize = outputSampleRate / 100 * 16 * 2
            }
            // When both token and context exist, the token is wrapped with the device's
            // ANDROID_ID; abc, for example, becomes DubbingSdk abc,avc="<id>". Without a context
            // the raw token is passed.
            token?.let { t ->
                context?.let { ctx ->
                    val androidId = Settings.System.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
                    token = "DubbingSdk $t,avc=\"$androidId\""
                }
            }
            // Reports posted through this handler are delivered on the main thread.
            val handler = Handler(Looper.getMainLooper())
            return DubbingEngine(
                context = context,
                callback = callback,
                inputSampleRate = inputSampleRate,
                outputSampleRate = outputSampleRate,
                frameSize = frameSize,
                vendor = vendor,
                token = token,
                listener = listener,
                muteOnError = muteOnError,
                handler = handler
            )
        }


    }
}
