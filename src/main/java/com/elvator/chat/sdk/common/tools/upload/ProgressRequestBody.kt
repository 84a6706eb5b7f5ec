/*
 * Streams a file as an OkHttp request body and reports to an UploadFileCallback while OkHttp
 * writes it. writeTo calls onStart first. It then calls onProgress for each new whole percent,
 * with the average speed so far. Once the whole file is written it calls onSuccess(null). On an
 * I/O error it calls onFailure and rethrows.
 */
package com.elvator.chat.sdk.common.tools.upload

import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Sends the file and reports each whole percent written. The body length is the file's own length;
 * tag and contentLength are not read.
 */
class ProgressRequestBody(
    tag: Any?,
    private val file: File,
    private val mediaType: MediaType?,
    contentLength: Long?,
    private val callback: UploadFileCallback,
) : RequestBody() {

    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val start = System.currentTimeMillis()
        var written = 0L
        var lastProgress = -1
        callback.onStart()
        try {
            file.source().use { source ->
                while (true) {
                    val read = source.read(sink.buffer, 8192)
                    if (read == -1L) break
                    // Flushing after each chunk makes the count follow what has left the buffer.
                    sink.flush()
                    written += read
                    // For example, 4096 of 16384 bytes gives 25.
                    val progress = if (total > 0) (written * 100 / total).toInt() else 100
                    if (progress != lastProgress) {
                        lastProgress = progress
                        // Elapsed time has a floor of 1 ms, so the division never divides by zero.
                        // 2,097,152 bytes after 4 s gives 524,288 bytes per second.
                        val seconds = (System.currentTimeMillis() - start).coerceAtLeast(1) / 1000.0
                        callback.onProgress(written, total, progress, written / seconds)
                    }
                }
            }
            // This success only means the body was written, not that the server has answered.
            callback.onSuccess(null)
        } catch (e: IOException) {
            callback.onFailure(e)
            // The rethrow makes OkHttp fail the call as well.
            throw e
        }
    }
}
