/*
 * Downloads missing model and voice files over HTTPS into a vc_model directory under the app's
 * files directory, and tracks which expected files are present. setModelList and setVoiceList copy
 * their inputs and rebuild a map from file name to item; getMissingFiles, isModelReady and
 * cleanModelDir all compare that map against the directory. init, or isModelReady given a context,
 * must set the directory path before the other calls build paths from it. startDownload then
 * fetches each missing file on a background thread, writing to a .tmp file and renaming it only
 * when complete. A batch number lets stopDownload, or a newer batch, make an older worker stop
 * reading, and listener callbacks report progress and the final outcome.
 */
package com.torrino.dubbing.sdk.auth

import android.content.Context
import com.torrino.dubbing.sdk.ModelFile
import com.torrino.dubbing.sdk.ModelItem
import com.torrino.dubbing.sdk.Voice
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class ModelDownloader private constructor() {

    //上下文
    private var context: Context? = null

    //回调
    private var listener: DownloadListener2? = null

    //模型目录
    private var modelDir: String? = null

    //声色列表
    var voiceList: ArrayList<Voice>? = null
        private set

    //基础模型列表
    var modelList: ArrayList<ModelFile>? = null
        private set

    //是否下载中
    @Volatile
    private var downloading = false

    //当前批次
    @Volatile
    private var batch = 0

    //运行中的批次
    private var runningBatch = 0

    /**
     * Guards downloading and batch together, so starting a batch and a finishing worker's reset
     * cannot interleave.
     */
    private val flagLock = Any()

    //临时文件后缀
    private val tempSuffix = ".tmp"

    /**
     * Held by each download thread for its whole run, so batches run one after another and only
     * one worker at a time writes runningBatch.
     */
    private val lock = Any()

    //文件名以及描述信息映射
    private val fileMap = HashMap<String, ModelItem>()

    //模型授权文件
    private val licenseFileName = "license"

    //检测末班文件
    private val audioFileName = "audio.pcm"

    /**
     * 下载指定文件
     */
    private fun downloadFile(file: ModelItem, current: Int, total: Int): Boolean {
        val url = file.url
        val filePath = getTempPath(file.fileName)
        val tmpFile = File(filePath)
        var connection: HttpsURLConnection? = null
        var fis: InputStream? = null
        var fos: FileOutputStream? = null
        var fileLength: Long = 0
        var downloadFileLength: Long = 0
        try {
            // Both the temp and the final path are checked in canonical form, so a fileName
            // containing ../ or otherwise resolving outside modelDir is refused before anything is
            // created.
            if (!isInsideModelDir(filePath) || !isInsideModelDir(getModelPath(file.fileName))) {
                return false
            }
            // Any .tmp left by an earlier failed or stopped run is discarded, so the write starts
            // from an empty file.
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            if (!tmpFile.createNewFile()) {
                return false
            }
            val urlObj = URL(url)
            connection = urlObj.openConnection() as HttpsURLConnection
            // Asking for identity encoding requests an uncompressed body, so the bytes counted can
            // be compared with the reported length.
            connection.setRequestProperty("Accept-Encoding", "identity")
            connection.connect()
            fis = connection.inputStream
            if (fis == null) {
                return false
            }
            // contentLength is -1 when the server sends no length; progress is then never
            // reported, and completion is judged by the fileLength < 0 branch below.
            fileLength = connection.contentLength.toLong()
            DownloadLogger.logInfo("download start, total: $fileLength")
            fos = FileOutputStream(filePath)
            val buffer = ByteArray(1024)
            var timestamp: Long = System.currentTimeMillis()
            var len = fis.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                downloadFileLength += len.toLong()
                // Progress is throttled to at most one callback per 300 ms; for example 5120 of
                // 20480 bytes read gives percent 5120*100/20480 = 25.
                if (fileLength > 0 && System.currentTimeMillis() - timestamp > 300) {
                    val percent = (downloadFileLength * 100 / fileLength).toInt()
                    listener?.onDownload(percent, current, total)
                    timestamp = System.currentTimeMillis()
                }
                // Checked after every chunk of up to 1024 bytes, so stopDownload or a newer batch
                // ends this loop; a partial body then fails the length check below.
                if (!isCurrentBatch()) {
                    break
                }
                len = fis.read(buffer)
            }
        } catch (e: Exception) {
            // Any exception, including a malformed URL or a failed connection, makes the result
            // false; the finally block still closes whatever was opened.
            e.printStackTrace()
            return false
        } finally {
            if (connection != null) {
                connection.disconnect()
            }
            if (fis != null) {
                fis.close()
            }
            if (fos != null) {
                fos.flush()
                fos.close()
            }
        }
        // Only a non-empty body whose size equals the reported length, or that was read to its end
        // when no length was reported, is renamed to its final name. Otherwise the result is false
        // and the .tmp file stays behind.
        if (downloadFileLength > 0 &&
            (downloadFileLength == fileLength || (fileLength < 0 && isCurrentBatch()))
        ) {
            val newFileName = getModelPath(file.fileName)
            val newFile = File(newFileName)
            val ret: Boolean = tmpFile.renameTo(newFile)
            if (ret) {
                DownloadLogger.logInfo("download complete")
                return true
            }
        }
        return false
    }

    /**
     * 获取模型文件路径
     */
    private fun getModelPath(fileName: String): String {
        return "$modelDir/$fileName"
    }

    /**
     * 获取临时文件路径
     */
    private fun getTempPath(fileName: String): String {
        return "$modelDir/$fileName$tempSuffix"
    }

    /**
     * 当前批次是否仍在下载
     */
    private fun isCurrentBatch(): Boolean {
        // Becomes false once stopDownload clears downloading, or once a newer start has raised
        // batch above the number this worker stored in runningBatch.
        return downloading && runningBatch == batch
    }

    /**
     * 路径是否位于模型目录内
     */
    private fun isInsideModelDir(path: String): Boolean {
        // The canonical path must start with the canonical directory plus a separator, so the
        // directory itself and siblings such as vc_model2 are rejected; filesDir/vc_model/a.bin
        // passes, filesDir/vc_model/../x does not.
        val base = File(modelDir.toString()).canonicalFile
        return File(path).canonicalFile.path.startsWith(base.path + File.separator)
    }

    /**
     * 创建模型目录
     */
    private fun createModelDir() {
        try {
            // mkdirs also creates missing parents; if it fails, the result is only logged and
            // modelDir stays set.
            modelDir = context?.filesDir.toString() + "/vc_model"
            val file = File(modelDir)
            if (!file.exists()) {
                val mkRet = file.mkdirs()
                DownloadLogger.logInfo("make model file dir success $mkRet")
            } else {
                DownloadLogger.logInfo("model file dir exists")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是预留文件
     */
    private fun isReservedFile(fileName: String): Boolean {
        return fileName == licenseFileName || fileName == audioFileName
    }

    /**
     * 重建文件映射关系
     */
    private fun rebuildFileMap() {
        // Voices are added after models, so when both share a fileName the voice entry wins; keys
        // are plain file names, which getMissingFiles and cleanModelDir rely on.
        fileMap.clear()
        if (modelList != null) {
            for (item in modelList!!) {
                fileMap.set(item.fileName, item)
            }
        }
        if (voiceList != null) {
            for (item2 in voiceList!!) {
                fileMap.set(item2.fileName, item2)
            }
        }
    }

    /**
     * 查找缺失的文件
     */
    fun getMissingFiles(): ArrayList<ModelItem> {
        val lackList = ArrayList<ModelItem>()
        DownloadLogger.logInfo("model files size: " + fileMap.size)
        try {
            for ((key, value) in fileMap) {
                val filePath: String = modelDir + "/" + key
                val file = File(filePath)
                // Presence is judged by existence alone, so a file with the right name counts as
                // present whatever its size.
                if (!file.exists()) {
                    lackList.add(value)
                }
            }
        } catch (e: Exception) {
        }
        DownloadLogger.logInfo("model files lack size: " + lackList.size)
        return lackList
    }

    /**
     * 清理模型目录
     */
    fun cleanModelDir() {
        // With no expected files known, nothing is deleted, so a call before either list is set
        // does not empty the directory.
        if (fileMap.isEmpty()) {
            return
        }
        if (modelDir != null) {
            try {
                val file = File(modelDir)
                if (file.exists()) {
                    val files = file.listFiles()
                    if (files != null) {
                        for (i in files.indices) {
                            val fileName = files[i].name
                            // Any file not in the map is deleted unless it is license or
                            // audio.pcm, and that includes leftover .tmp files.
                            if (fileMap[fileName] == null) {
                                if (!isReservedFile(fileName)) {
                                    val delete: Boolean = files[i].delete()
                                    if (delete) {
                                        DownloadLogger.logInfo("clean model dir, delete file ...")
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化
     */
    fun init(context: Context?, listener: DownloadListener2?) {
        // Stores context and listener, then derives modelDir, so it must come before startDownload
        // for paths to resolve.
        this.context = context
        this.listener = listener
        createModelDir()
    }

    /**
     * 模型准备好了吗
     */
    fun isModelReady(context: Context?): Boolean {
        if (context != null) {
            // The context given here is used only when no directory has been derived yet; an
            // existing modelDir is kept.
            if (modelDir.isNullOrEmpty()) {
                this.context = context
                createModelDir()
            }
        }
        val lackFiles = getMissingFiles()
        // An empty map counts as not ready even though nothing is missing.
        return fileMap.isNotEmpty() && lackFiles.isEmpty()
    }

    /**
     * 读字符文件
     */
    fun readLicenseFile(): String? {
        val filePath: String = modelDir + "/" + licenseFileName
        val file = File(filePath)
        var reader: BufferedReader? = null
        var fileReader: FileReader? = null
        val sb = StringBuffer()
        try {
            if (file.exists()) {
                fileReader = FileReader(file)
                reader = BufferedReader(fileReader)
                var line = reader.readLine()
                while (line != null) {
                    // A separator is added only once sb has content, so leading empty lines are
                    // dropped; a missing or empty file gives null.
                    if (sb.isNotEmpty()) {
                        sb.append("\n")
                    }
                    sb.append(line)
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
                if (fileReader != null) {
                    fileReader.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return if (sb.isNotEmpty()) {
            sb.toString()
        } else {
            null
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Stopping first makes a running worker leave its loop; the listener is cleared right
        // after, so that worker's final onComplete or onError may not reach it.
        stopDownload()
        fileMap.clear()

        modelList?.clear()
        modelList = null

        voiceList?.clear()
        voiceList = null

        this.context = null

        listener = null
        DownloadLogger.logInfo("download util release")
    }

    /**
     * 设置末班文件
     */
    fun setModelList(modelList: List<ModelFile>) {
        // Clearing is skipped when the caller passes back the list from the modelList getter,
        // which would otherwise empty it before the copy; the stored copy keeps later changes to
        // the caller's list out of the map.
        if (this.modelList != null && this.modelList !== modelList) {
            this.modelList!!.clear()
        }
        this@ModelDownloader.modelList = ArrayList(modelList)
        rebuildFileMap()
        DownloadLogger.logInfo("setModelList size: " + (this@ModelDownloader.modelList?.size ?: 0))
    }

    /**
     * 设置语音文件
     */
    fun setVoiceList(voiceList: List<Voice>) {
        // Same identity check as setModelList, so passing back the voiceList getter's own list is
        // not cleared before copying.
        if (this.voiceList != null && this.voiceList !== voiceList) {
            this.voiceList!!.clear()
        }
        this@ModelDownloader.voiceList = ArrayList(voiceList)
        rebuildFileMap()
        DownloadLogger.logInfo("setVoiceList size: " + (this@ModelDownloader.voiceList?.size ?: 0))
    }

    /**
     * 开启下载
     */
    fun startDownload() {
        // Returns while a batch is marked downloading; the missing list is computed once here, on
        // the caller's thread, and passed to the worker.
        if (downloading) {
            return
        }
        val lackFiles = getMissingFiles()
        if (!lackFiles.isEmpty()) {
            // Setting downloading and taking the next batch number in one step gives this worker a
            // number that any later start will exceed.
            val myBatch = synchronized(flagLock) {
                downloading = true
                ++batch
            }

            Thread {
                // A new batch waits here until an older worker has released lock, and only then
                // records its own number in runningBatch.
                synchronized(lock) {
                    runningBatch = myBatch
                    var success = true
                    // Files are fetched in list order with a 1-based index; the first failure,
                    // including one caused by a stop, ends the batch and reports onError.
                    for (i in lackFiles.indices) {
                        success = downloadFile(
                            file = lackFiles[i],
                            current = i + 1, total = lackFiles.size
                        )
                        if (!success) {
                            break
                        }
                    }
                    if (success) {
                        listener?.onComplete()
                    } else {
                        listener?.onError()
                    }
                    synchronized(flagLock) {
                        // Only the newest batch clears downloading, so a superseded worker
                        // finishing late cannot mark a newer batch as stopped.
                        if (batch == myBatch) {
                            downloading = false
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * 停止下载
     */
    fun stopDownload() {
        // Only the flag is cleared; the worker notices at its next chunk check, and its partial
        // .tmp file stays until the next attempt at that file or cleanModelDir.
        downloading = false
    }

    /**
     * The single instance is created lazily under synchronization, and the private constructor
     * leaves this as the only way to obtain one.
     */
    companion object {
        /**
         * 获取ModelDownloader实例
         */
        val instance: ModelDownloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ModelDownloader()
        }
    }
}
