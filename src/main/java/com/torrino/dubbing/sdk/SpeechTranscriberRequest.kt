/*
 * Singleton JNI bridge to the native dubbing engine. Its methods cover license checks, engine
 * setup, audio transfer, calibration, voice selection, state reset and release.
 */
package com.torrino.dubbing.sdk

class SpeechTranscriberRequest private constructor() {


    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance even when threads race on first access.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SpeechTranscriberRequest() }

        init {
            // Runs when the companion is first initialized, so the native library is loaded before
            // getInstance returns an instance whose external methods need it.
            System.loadLibrary("dubbing_vc_jni")
        }

        fun getInstance() = lazyInstance.value
    }

    external fun initEngineData(
        func: String,
        actionType: String,
        param1: Int,
        param2: Int
    ): Int

    external fun checkLicense(key: String, secret: String): String
    external fun getEngineStatus(): Int   // 获取引擎状态

    external fun transfer(byteArray: ByteArray): ByteArray?

    external fun proCalibration(filePath: String): FloatArray?

    external fun setMode(type: Int, speakerId: Float, strength: Float): Int

    external fun setSpeaker(lable: String, speakerId: Int): Int //设置说话人

    external fun requestParam(type: String): String

    external fun voiceListResult(token: String): String
    external fun checkVersionResult(result: String): Int
    external fun loginResult(result: String): Int

    external fun reset(): Int

    external fun release()
}
