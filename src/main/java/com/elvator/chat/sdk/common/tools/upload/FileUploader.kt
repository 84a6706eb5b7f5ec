/*
 * Uploads one file by HTTP PUT and hands every outcome to the caller's callback on the main
 * thread. `upload` gets a `File` from `FileDetails`, copying a Uri to a temp file when no file is
 * given. It wraps that file in a `ProgressRequestBody` whose inner callback passes on start and
 * progress, then enqueues the request on `OkUploaderFile.okHttpClient`. The caller's success and
 * failure come from the OkHttp `Callback`, not from the body's callback, whose `onSuccess` and
 * `onFailure` only log. The returned `Call` lets the caller cancel, and a missing file returns
 * null after posting a failure.
 */
package com.elvator.chat.sdk.common.tools.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.star.sdk.picselection.bean.FileDetails
import com.star.sdk.picselection.tools.PictureUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response

object FileUploader {
    /**
     * OkHttp runs enqueue callbacks and body writes on its own threads, so each caller callback is
     * posted through this handler to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 文件上传
     * @param context Context?
     * @param uploadUrl String
     * @param info FileDetails
     * @param callback UploadFileCallback
     * @return Call?
     */
    fun upload(context: Context?, uploadUrl: String, info : FileDetails, callback: UploadFileCallback): Call? {
        // 根据传递进来的参数，判断是否有文件对象，如果没有，则通过Uri和Context转换
        val file: File? = info.file ?: info.uri?.let {
            // With a null context the let returns null, so a Uri-only `FileDetails` ends in "File
            // does not exist: null"; with no file name, a suffix of "jpg" at millis 1700 gives
            // "1700.jpg".
            PictureUtils.createTempFileFromUri(it, context ?:return@let null,
                info.fileName?: (System.currentTimeMillis().toString() + "." + info.fileSuffix))
        }
        WCommonUtil.wLog("准备文件上传-path:${file?.path}")
        // 判断文件是否存在
        if (file != null && file.exists()) {

            // 创建Request的Body对象，采用自定义的ProgressRequestBody实现监听
            val requestBody = ProgressRequestBody(null,file,
                mediaType = fileMediaType,
                contentLength = info.size,
                object : UploadFileCallback {

                    // Runs on the upload thread; only the caller's notification is moved to the
                    // main thread, and the log line runs right away.
                    override fun onStart() {
                        mainHandler.post({ callback.onStart() })
                        WCommonUtil.wLog("文件上传开始-${info.fileName}")
                    }

                    override fun onProgress(
                        bytesWritten: Long,
                        contentLength: Long,
                        progress: Int,
                        speed: Double,
                    ) {
                        // 进度 字节数 速度
                        mainHandler.post({
                            callback.onProgress(bytesWritten, contentLength, progress, speed)
                        })
                        WCommonUtil.wLog("文件上传-onProgress-${info.fileName}-progress:${progress}" +
                                "--speed:${speed}" +
                                "--contentLength:${contentLength}" +
                                "--bytesWritten:${bytesWritten}")
                    }

                    // Only logs; the caller's `onSuccess` comes from `onResponse` below, which has
                    // the response body.
                    override fun onSuccess(response: String?) {
                        WCommonUtil.wLog("文件上传-onSuccess-${info.fileName}-response:$response")
                    }

                    override fun onFailure(e: IOException) {
                        WCommonUtil.wLog("文件上传-onFailure-${info.fileName}-error${e.message}")
                    }

                })

            // 组装请求，使用PUT方法上传文件
            val request: Request = Request.Builder()
                .url(uploadUrl)
                .put(requestBody)
                .build()

            // 创建请求执行实体
            val call = OkUploaderFile.okHttpClient.newCall(request)
            // 开始执行异步请求
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Cancelling through the returned `Call` lands here, and the caller gets a
                    // fixed "Upload canceled" message instead of OkHttp's exception.
                    if (call.isCanceled()) {
                        mainHandler.post(Runnable { callback.onFailure(IOException("Upload canceled")) })
                        return;
                    }
                    mainHandler.post(Runnable { callback.onFailure(e) })
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read in full before checking the status, so error responses also
                    // consume their body; a body that breaks off is reported as a failure.
                    val responseData = try {
                        response.body?.string()
                    } catch (e: IOException) {
                        // Sends a body read that breaks off down the same failure path, including
                        // the cancel check.
                        return onFailure(call, e)
                    }

                    if (response.isSuccessful) {
                        mainHandler.post(Runnable {
                            callback.onSuccess(
                                responseData
                            )
                        })
                    } else {
                        // A non-2xx status becomes a failure, for example code 403 with message
                        // Forbidden gives "Upload failed with code: 403, message: Forbidden".
                        mainHandler.post(Runnable {
                            callback.onFailure(
                                IOException(
                                    "Upload failed with code: " + response.code + ", message: " + response.message
                                )
                            )
                        })
                    }
                    response.close()
                }
            })
            // Returned so the caller can cancel, and a cancel ends in `onFailure` above.
            return call
        } else {
            // 文件不存在处理逻辑
            mainHandler.post(Runnable {
                callback.onFailure(
                    IOException(
                        "File does not exist: " + file?.path
                    )
                )
            })
        }
        return null
    }

    /**
     * Parsed once on first use; `toMediaTypeOrNull` returns null instead of throwing when the
     * string does not parse.
     */
    private val fileMediaType: MediaType? by lazy { "file/*".toMediaTypeOrNull() }
}
