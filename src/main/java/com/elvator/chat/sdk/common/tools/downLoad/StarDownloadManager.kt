/*
 * Downloads a file over HTTP with one shared OkHttpClient and reports back on the main thread.
 * download enqueues the call and returns it so the caller can cancel it. On a response, save
 * streams the body into a temporary file next to dest, reports each percent change, then renames
 * the file onto dest. openFile only hands the file to HandlerFileActivity.
 */
package com.elvator.chat.sdk.common.tools.downLoad

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elvator.chat.sdk.activity.HandlerFileActivity
import com.star.sdk.picselection.bean.FileDetails
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object StarDownloadManager {
    /**
     * One client serves every download and is built on first use.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Opens the file screen, where the file is downloaded and opened.
     */
    fun openFile(context: Context, file: FileDetails?) {
        HandlerFileActivity.start(context, file)
    }

    /**
     * GETs url into dest (written as dest.tmp, then renamed). Progress (percent) and the result
     * (null on failure or cancel) arrive on the main thread.
     */
    fun download(url: String, dest: File, onProgress: (Int) -> Unit, onDone: (File?) -> Unit): Call {
        val main = Handler(Looper.getMainLooper())
        val call = client.newCall(Request.Builder().url(url).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { onDone(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val file = try {
                    // response.use closes the body even if save throws. Progress is posted, so the
                    // read loop on OkHttp's thread never waits for the UI.
                    response.use { save(it, dest) { p -> main.post { onProgress(p) } } }
                } catch (e: IOException) {
                    // A read or write error ends the download with onDone(null).
                    null
                }
                main.post { onDone(file) }
            }
        })
        return call
    }

    private fun save(response: Response, dest: File, onProgress: (Int) -> Unit): File? {
        // A non-2xx status or a missing body returns null, and nothing is written.
        if (!response.isSuccessful) return null
        val body = response.body ?: return null
        // dest is not written until the whole body is on disk.
        val tmp = File(dest.path + ".tmp")
        tmp.parentFile?.mkdirs()
        // contentLength returns -1 when the server sends no length.
        val total = body.contentLength()
        var read = 0L
        var last = -1
        body.byteStream().use { input ->
            tmp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    read += n
                    // For example, 3,000,000 bytes read of 10,000,000 gives 30. With an unknown
                    // length the value stays -1, which equals the starting value of last, so no
                    // progress is ever reported.
                    val progress = if (total > 0) (read * 100 / total).toInt() else -1
                    // A value is reported only when the whole percent changes.
                    if (progress != last) onProgress(progress.also { last = it })
                }
            }
        }
        // If the rename fails, the result is null and dest.tmp stays on disk.
        return if (tmp.renameTo(dest)) dest else null
    }
}
