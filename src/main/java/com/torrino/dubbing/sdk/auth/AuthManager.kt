/*
 * Runs SDK authorization, either online through HTTPS requests or offline from stored license
 * data, and records each outcome in three volatile status fields. Online login runs on a new
 * thread: requestLogin, then requestVersionCheck only if login succeeded, then fetchVoiceList only
 * if the version check succeeded, and the callback carries the status of the last step reached.
 * Each request sends the same headers, reads the body with readStream and hands it to
 * SpeechTranscriberRequest to interpret. Server voice data and license data both go through
 * parseVoiceList, which passes voices and model files to ModelDownloader and sets voiceListStatus.
 * isAuthorized is true only when all three statuses are SUCCESS, and release clears them.
 */
package com.torrino.dubbing.sdk.auth

import android.os.Build
import android.os.Handler
import com.torrino.dubbing.sdk.ActionResultCode
import com.torrino.dubbing.sdk.ActionType
import com.torrino.dubbing.sdk.ModelFile
import com.torrino.dubbing.sdk.ResultCodes
import com.torrino.dubbing.sdk.SpeechTranscriberRequest
import com.torrino.dubbing.sdk.Voice
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.URL
import java.security.MessageDigest
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * Private constructor, so the one instance comes from getInstance and every caller shares the
 * status fields below.
 */
internal class AuthManager private constructor() {

    /**
     * Null until login or checkLicense2 runs, and again after release. Volatile because the worker
     * threads write it while isAuthorized may read it from any other thread.
     */
    @Volatile
    private var loginStatus: ActionResultCode? = null
    /**
     * Set by requestVersionCheck, or copied from voiceListStatus by checkLicense2.
     */
    @Volatile
    private var versionStatus: ActionResultCode? = null
    /**
     * Set by fetchVoiceList or parseVoiceList; checkLicense2 copies it into the other two fields.
     */
    @Volatile
    private var voiceListStatus: ActionResultCode? = null

    /**
     * Only used to build the User-Agent header.
     */
    private val sdkVersion = "v2.0.0"
    private val baseUrl = "https://console.sdk-host.example"
    /**
     * Each endpoint name is appended to baseUrl + apiPath, so login posts to baseUrl +
     * "/api/sdkra/login".
     */
    private val apiPath = "/api/sdkra/"

    // 登陆请求
    private fun requestLogin(token: String): String? {
        // If the connection is not HTTPS, the safe cast yields null and the method returns null
        // without writing loginStatus.
        val connection = URL(baseUrl + apiPath + "login").openConnection() as? HttpsURLConnection ?: return null
        connection.requestMethod = "POST"
        // Both connect and read time out after 10 seconds; a timeout is caught below.
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doInput = true
        connection.useCaches = false
        applyHeaders(connection, token)

        // Stays null for HTTP or empty-body failures and is set to the result code text only when
        // the server's reply is parsed and rejected; callers read the status field for the kind of
        // failure.
        var errorMsg: String? = null
        var inputStream: InputStream? = null
        try {
            connection.connect()

            val responseCode = connection.responseCode
            // Any status other than 200 counts as a server error with no message.
            if (responseCode != 200) {
                loginStatus = ActionResultCode.SERVER_ERROR
                errorMsg = null
                DownloadLogger.logDebug("login error responseCode $responseCode")
            } else {
                inputStream = connection.inputStream
                val response = readStream(inputStream)
                if (response.isEmpty()) {
                    errorMsg = null
                    loginStatus = ActionResultCode.SERVER_ERROR
                    DownloadLogger.logDebug("login SERVER_ERROR")
                } else {
                    // loginResult interprets the body, and only a match with the positive code
                    // counts as success.
                    val loginResultCode = SpeechTranscriberRequest.getLazyInstance().loginResult(response)
                    if (loginResultCode == ResultCodes.getPositiveCode()) {
                        errorMsg = null
                        loginStatus = ActionResultCode.SUCCESS
                        DownloadLogger.logInfo("login SUCCESS")
                    } else {
                        errorMsg = loginResultCode.toString()
                        loginStatus = ActionResultCode.AUTH_ERROR
                        DownloadLogger.logDebug("login error $errorMsg")
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions such as timeouts are printed and swallowed, so loginStatus keeps whatever
            // value it had before the failure.
            e.printStackTrace()
        } finally {
            // inputStream is null when the response was not 200, hence the safe call.
            inputStream?.close()
            connection.disconnect()
        }
        return errorMsg
    }

    //检查版本请求
    private fun requestVersionCheck(token: String): String? {
        // Same flow as requestLogin, but it writes versionStatus and interprets the body with
        // checkVersionResult.
        val connection = URL(baseUrl + apiPath + "checkVersion").openConnection() as? HttpsURLConnection ?: return null
        connection.requestMethod = "POST"
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doInput = true
        connection.useCaches = false
        applyHeaders(connection, token)

        var errorMsg: String? = null
        var inputStream: InputStream? = null
        try {
            connection.connect()
            val responseCode = connection.responseCode
            if (responseCode != 200) {
                versionStatus = ActionResultCode.SERVER_ERROR
                errorMsg = null
                DownloadLogger.logDebug("checkVersion responseCode $responseCode")
            } else {
                inputStream = connection.inputStream
                val response = readStream(inputStream)
                if (response.isEmpty()) {
                    errorMsg = null
                    versionStatus = ActionResultCode.SERVER_ERROR
                    DownloadLogger.logDebug("checkVersion " + ActionResultCode.SERVER_ERROR.name)
                } else {
                    // The result code text is returned as the error message when it is not the
                    // positive code.
                    val versionResult = SpeechTranscriberRequest.getLazyInstance().checkVersionResult(response)
                    if (versionResult == ResultCodes.getPositiveCode()) {
                        errorMsg = null
                        DownloadLogger.logInfo("checkVersion success")
                        versionStatus = ActionResultCode.SUCCESS
                    } else {
                        versionStatus = ActionResultCode.AUTH_ERROR
                        errorMsg = versionResult.toString()
                        DownloadLogger.logDebug("checkVersion error $errorMsg")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            connection.disconnect()
        }
        return errorMsg
    }

    // 拉取音色请求
    private fun fetchVoiceList(token: String): String? {
        // Same connection setup as the other requests, but sent as GET.
        val connection = URL(baseUrl + apiPath + "getSpeakerList").openConnection() as? HttpsURLConnection ?: return null
        connection.requestMethod = "GET"
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doInput = true
        connection.useCaches = false
        applyHeaders(connection, token)

        var errorMsg: String? = null
        var inputStream: InputStream? = null
        try {
            connection.connect()

            val responseCode = connection.responseCode
            if (responseCode != 200) {
                voiceListStatus = ActionResultCode.SERVER_ERROR
                errorMsg = null
                DownloadLogger.logDebug("getVoiceList responseCode $responseCode")
            } else {
                inputStream = connection.inputStream
                val response = readStream(inputStream)
                if (response.isEmpty()) {
                    errorMsg = null
                    voiceListStatus = ActionResultCode.SERVER_ERROR
                    DownloadLogger.logDebug("getVoiceList " + ActionResultCode.SERVER_ERROR.name)
                } else {
                    // voiceListResult turns the body into a JSON string whose "code" of 0 means
                    // success.
                    val key = SpeechTranscriberRequest.getLazyInstance().voiceListResult(response)
                    val jObject = JSONObject(key)
                    val code = jObject.getInt("code")
                    if (code == 0) {
                        // On success the data object is parsed with allowEmpty false, so voice and
                        // file names are MD5-hashed; the returned message is null when voices and
                        // models were found.
                        errorMsg = parseVoiceList(jObject.getJSONObject("data"), false)
                    } else {
                        val errMsg = jObject.getString("msg")
                        voiceListStatus = ActionResultCode.AUTH_ERROR
                        // The message joins code and text, so code 3 with msg "x" gives "3 x".
                        errorMsg = "$code $errMsg"
                        DownloadLogger.logDebug("getVoiceList $errorMsg")
                    }
                }
            }
        } catch (e: Exception) {
            // JSON errors, such as a missing "code" or "data", end up here and leave
            // voiceListStatus unchanged.
            e.printStackTrace()
        } finally {
            inputStream?.close()
            connection.disconnect()
        }
        return errorMsg
    }

    // 设置音色
    private fun setSpeakerRequest(speaker: Int, listener: ResultCallback, token: String) {
        // Starts as AUTH_ERROR, so a rejected code or any exception is reported as AUTH_ERROR;
        // only a non-200 status or an empty body become SERVER_ERROR.
        var result = ActionResultCode.AUTH_ERROR
        val url = URL(baseUrl + apiPath + "setSpeaker")
        // A null parameter from requestParam is replaced by an empty body.
        val param = SpeechTranscriberRequest.getLazyInstance().requestParam(speaker.toString()) ?: ""
        var errorMsg: String? = null
        val connection = url.openConnection() as? HttpsURLConnection
        if (connection == null) {
            // The listener is called directly on this worker thread, not posted to a handler.
            listener.onResult(ActionType.SET_VOICE, result, errorMsg)
            return
        }
        connection.requestMethod = "POST"
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doInput = true
        // Needed to write the request body below.
        connection.doOutput = true
        connection.useCaches = false
        applyHeaders(connection, token)

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            connection.connect()
            outputStream = connection.outputStream
            val inputBytes = param.toByteArray(charset("UTF-8"))
            // The body is written before reading responseCode, which completes the request.
            outputStream!!.write(inputBytes)
            val responseCode = connection.responseCode
            if (responseCode != 200) {
                result = ActionResultCode.SERVER_ERROR
                DownloadLogger.logDebug("setSpeaker error responseCode $responseCode")
            } else {
                inputStream = connection.inputStream
                val response = readStream(inputStream)
                if (response.isEmpty()) {
                    result = ActionResultCode.SERVER_ERROR
                    DownloadLogger.logDebug("setSpeaker SERVER_ERROR")
                } else {
                    // The response and the speaker id go to setSpeaker, whose code decides
                    // success.
                    val errorCode = SpeechTranscriberRequest.getLazyInstance().setSpeaker(response, speaker)
                    if (errorCode == ResultCodes.getPositiveCode()) {
                        result = ActionResultCode.SUCCESS
                        DownloadLogger.logInfo("setSpeaker SUCCESS")
                    } else {
                        errorMsg = errorCode.toString()
                        DownloadLogger.logDebug("setSpeaker error $errorMsg")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            outputStream?.close()
            inputStream?.close()
            connection.disconnect()
        }
        // Reached after cleanup; the listener runs on the worker thread started by
        // setSpeakerWithToken.
        listener.onResult(ActionType.SET_VOICE, result, errorMsg)
    }

    // 读取响应内容
    private fun readStream(inputStream: InputStream): String {
        // Lines are joined with "\n" and no trailing newline, so a body "a\nb\n" comes back as
        // "a\nb".
        val buffer = StringBuffer()
        var reader: BufferedReader? = null

        try {
            // InputStreamReader without a charset uses the platform default.
            reader = BufferedReader(InputStreamReader(inputStream))
            while (true) {
                val line = reader.readLine() ?: break
                // A separator goes only between lines, never before the first.
                if (buffer.isNotEmpty()) {
                    buffer.append("\n")
                }
                buffer.append(line)
            }
        } catch (e: IOException) {
            // On a read error the text read so far is returned, possibly empty, which callers
            // treat as a server error.
            DownloadLogger.logDebug("convertStreamToString " + e.message)
            e.printStackTrace()
        } finally {
            try {
                // Closing the reader also closes the stream, so the callers' later close is a
                // second close.
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buffer.toString()
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters, or the input unchanged if
     * hashing throws.
     */
    private fun md5(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val md5Bytes = digest.digest(input.toByteArray(charset("UTF-8")))
            var hexString = ""

            for (byte in md5Bytes) {
                // Masking with 255 maps signed bytes to 0..255, so byte -1 gives "ff" instead of
                // "-1".
                var hex = (byte.toInt() and 255).toString(16)
                if (hex.length == 1) {
                    // Pads single digits so each byte is two characters, e.g. 10 gives "0a".
                    hex = "0$hex"
                }
                hexString += hex
            }

            hexString
        } catch (e: Exception) {
            input
        }
    }

    private fun userAgent(): String {
        // On API level 30 with ABI arm64-v8a this gives
        // "dubbing:sdkra/v2.0.0;os:android/30/arm64-v8a".
        return "dubbing:sdkra/$sdkVersion;os:android/${Build.VERSION.SDK_INT}/${Build.CPU_ABI}"
    }

    /**
     * getJSONArray throws JSONException when "speakers" or "binFiles" is missing, and both callers
     * catch it. allowEmpty true keeps names as given (license path); false replaces them with
     * their MD5.
     */
    private fun parseVoiceList(jObject: JSONObject, allowEmpty: Boolean): String? {
        val speakers = jObject.getJSONArray("speakers")
        val binFiles = jObject.getJSONArray("binFiles")
        val fileNameList = ArrayList<ModelFile>()
        val modelList = ArrayList<Voice>()
        var error: String? = null

        if (speakers.length() > 0) {
            for (i in 0 until speakers.length()) {
                val speaker = speakers.getJSONObject(i)
                // Speakers missing id, name or speakerInfo are skipped without a log.
                if (speaker.has("id") && speaker.has("name") && speaker.has("speakerInfo")) {
                    val id = speaker.getInt("id")
                    val name = speaker.getString("name")
                    val speakerInfo = speaker.getString("speakerInfo")
                    val coverImage = if (speaker.has("coverImage")) speaker.getString("coverImage") else null
                    // Speakers with no binFileIds or an empty array are logged and left out of the
                    // list.
                    if (speaker.has("binFileIds")) {
                        val binFileIds = speaker.getJSONArray("binFileIds")
                        if (binFileIds.length() == 0) {
                            DownloadLogger.logDebug("$id binFileIds is null")
                        } else {
                            val ids = ArrayList<Int>()
                            for (j in 0 until binFileIds.length()) {
                                ids.add(binFileIds.getInt(j))
                            }
                            // The hashed speakerInfo is stored alongside the plain one in the
                            // Voice.
                            val md5Name = if (allowEmpty) speakerInfo else md5(speakerInfo)
                            val voice = Voice(id, name, coverImage, md5Name, speakerInfo, ids)
                            modelList.add(voice)
                        }
                    } else {
                        DownloadLogger.logDebug("$id binFileIds is null")
                    }
                }
            }
            // Called whenever the array is non-empty, even if every entry was skipped, in which
            // case ModelDownloader receives an empty list.
            ModelDownloader.getInstance().setVoiceList(modelList)
        }

        if (binFiles.length() > 0) {
            for (i in 0 until binFiles.length()) {
                val file = binFiles.getJSONObject(i)
                val id = file.getInt("id")
                val bid = file.getInt("bid")
                val fileName = file.getString("file")
                // A missing size defaults to 0.
                val size = if (file.has("size")) file.getLong("size") else 0L
                val md5FileName = if (allowEmpty) fileName else md5(fileName)
                val modelFile = ModelFile(id, bid, fileName, size, md5FileName)
                fileNameList.add(modelFile)
            }
            // Only called when binFiles has entries, so an empty array leaves ModelDownloader's
            // previous model list in place.
            ModelDownloader.getInstance().setModelList(fileNameList)
        }

        when {
            // The voice check comes first, so with no voices and no models the error is the voice
            // message.
            modelList.isEmpty() -> {
                // The message reads "no voice available".
                val errMsg = "没有可用音色"
                DownloadLogger.logDebug("getVoiceList $errMsg")
                voiceListStatus = ActionResultCode.AUTH_ERROR
                error = errMsg
            }

            fileNameList.isEmpty() -> {
                // The message reads "no model available".
                val errMsg = "没有可用模型"
                DownloadLogger.logDebug("getVoiceList $errMsg")
                voiceListStatus = ActionResultCode.AUTH_ERROR
                error = errMsg
            }

            else -> {
                DownloadLogger.logInfo("getVoiceList success")
                voiceListStatus = ActionResultCode.SUCCESS
            }
        }
        // Null only in the success branch.
        return error
    }


    /**
     * The listener runs on the handler's thread; with a null handler nothing is posted and the
     * listener is not called. A null status is reported as SERVER_ERROR.
     */
    private fun notifyCallback(listener: ResultCallback, handler: Handler?, authType: ActionType, errorMsg: String?, result: ActionResultCode?) {
        handler?.post {
            listener.onResult(authType, result ?: ActionResultCode.SERVER_ERROR, errorMsg)
        }
    }

    private fun applyHeaders(connection: HttpsURLConnection, token: String) {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The token is sent unchanged as the Authorization header.
        connection.setRequestProperty("Authorization", token)
        connection.setRequestProperty("User-Agent", userAgent())
    }

    /**
     * Runs on the caller's thread, and Android rejects network access on the main thread. Returns
     * true only for a 200 reply whose body loginResult accepts, and changes no status field.
     */
    fun ping(token: String): Boolean {
        val connection = URL(baseUrl + apiPath + "ping").openConnection() as? HttpsURLConnection ?: return false
        connection.requestMethod = "GET"
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doInput = true
        connection.useCaches = false
        applyHeaders(connection, token)

        var result = false
        var inputStream: InputStream? = null
        try {
            connection.connect()
            val responseCode = connection.responseCode
            if (responseCode != 200) {
                DownloadLogger.logDebug("ping error responseCode $responseCode")
            } else {
                inputStream = connection.inputStream
                val response = readStream(inputStream)
                if (response.isEmpty()) {
                    DownloadLogger.logDebug("ping SERVER_ERROR")
                } else {
                    val pingResultCode = SpeechTranscriberRequest.getLazyInstance().loginResult(response)
                    if (pingResultCode == ResultCodes.getPositiveCode()) {
                        result = true
                        DownloadLogger.logInfo("ping SUCCESS")
                    } else {
                        DownloadLogger.logDebug("ping error $pingResultCode")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            connection.disconnect()
        }
        return result
    }

    /**
     * False while any status is null, e.g. before login or after release.
     */
    fun isAuthorized(): Boolean {
        return loginStatus == ActionResultCode.SUCCESS && versionStatus == ActionResultCode.SUCCESS && voiceListStatus == ActionResultCode.SUCCESS
    }

    /**
     * Offline alternative to login: parses the stored license instead of calling the server, then
     * reports through the handler as a LOGIN action.
     */
    fun checkLicense2(handler: Handler?, pkgName: String, listener: ResultCallback) {
        Thread {
            DownloadLogger.logInfo("check license start ...")
            val licData = ModelDownloader.getInstance().getLicenseData()
            // This default is reported when the license JSON lacks "speakers" or "binFiles".
            var errorMsg: String? = "license data error"
            if (licData.isNullOrEmpty()) {
                DownloadLogger.logDebug("no license")
                errorMsg = "no license"
            } else {
                try {
                    // checkLicense checks the license data against the package name and returns
                    // JSON.
                    val resultJson = SpeechTranscriberRequest.getLazyInstance().checkLicense(licData, pkgName)
                    val jObject = JSONObject(resultJson)
                    if (jObject.has("speakers") && jObject.has("binFiles")) {
                        // allowEmpty true keeps names as stored in the license rather than hashing
                        // them.
                        errorMsg = parseVoiceList(jObject, true)
                        if (!errorMsg.isNullOrEmpty()) {
                            // For example an empty voice list yields "license error" followed by
                            // the no-voice message.
                            errorMsg = "license error $errorMsg"
                            DownloadLogger.logDebug("license error $errorMsg")
                        }
                    } else {
                        DownloadLogger.logDebug("license data error")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    DownloadLogger.logDebug("license json error")
                    errorMsg = "license json error"
                }
            }
            // Copying one status into all three makes isAuthorized follow the license result; if
            // parseVoiceList was not reached, this is the value left from before, null after
            // release, which the callback reports as SERVER_ERROR.
            val status = voiceListStatus
            loginStatus = status
            versionStatus = status
            notifyCallback(listener, handler, ActionType.LOGIN, errorMsg, status)
            DownloadLogger.logInfo("check license end ...")
        }.start()
    }

    /**
     * Each step runs only after the previous one succeeded, and the listener gets one LOGIN
     * callback through the handler.
     */
    fun login(handler: Handler?, token: String, listener: ResultCallback) {
        Thread {
            DownloadLogger.logInfo("login start ...")
            // A null message with a non-success status means an HTTP, empty-body or connection
            // failure.
            var errorMsg: String? = requestLogin(token)
            val status = loginStatus

            if (status == ActionResultCode.SUCCESS) {
                DownloadLogger.logInfo("checkVersion start ...")
                errorMsg = requestVersionCheck(token)
                val versionResult = versionStatus
                if (versionResult == ActionResultCode.SUCCESS) {
                    DownloadLogger.logInfo("loadVoiceList start ...")
                    // errorMsg is replaced at each step, so the callback carries the message of
                    // the last step run.
                    errorMsg = fetchVoiceList(token)
                    notifyCallback(listener, handler, ActionType.LOGIN, errorMsg, voiceListStatus)
                } else {
                    notifyCallback(listener, handler, ActionType.LOGIN, errorMsg, versionResult)
                }
            } else {
                notifyCallback(listener, handler, ActionType.LOGIN, errorMsg, status)
            }
        }.start()
    }

    fun release() {
        // Resets every status so isAuthorized is false until the next login or license check.
        loginStatus = null
        versionStatus = null
        voiceListStatus = null
        DownloadLogger.logInfo("auth util release")
    }

    /**
     * Same network request as login, but the listener is called on the new thread, not through a
     * handler.
     */
    fun setSpeakerWithToken(speaker: Int, token: String, listener: ResultCallback) {
        Thread { setSpeakerRequest(speaker, listener, token) }.start()
    }

    /**
     * Sets the speaker without a network request by passing an empty response to setSpeaker; a
     * non-positive code is reported as AUTH_ERROR with the code text.
     */
    fun setSpeaker2(speaker: Int, listener: ResultCallback) {
        Thread {
            var errorMsg: String? = null
            var result = ActionResultCode.SUCCESS

            val modelCode = SpeechTranscriberRequest.getLazyInstance().setSpeaker("", speaker)
            if (modelCode == ResultCodes.getPositiveCode()) {
                DownloadLogger.logInfo("setSpeaker SUCCESS")
            } else {
                errorMsg = modelCode.toString()
                DownloadLogger.logDebug("setSpeaker error $errorMsg")
                result = ActionResultCode.AUTH_ERROR
            }
            listener.onResult(ActionType.SET_VOICE, result, errorMsg)
        }.start()
    }

    companion object {
        /**
         * SYNCHRONIZED mode ensures concurrent first calls to getInstance create only one
         * instance.
         */
        private val lazyInstance: Lazy<AuthManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AuthManager() }

        fun getInstance(): AuthManager {
            return lazyInstance.value
        }
    }
}
