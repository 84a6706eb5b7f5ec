/*
 * Uploads the media or file of a chat message and then passes the message on to be sent. Each path
 * first asks the gateway for a pair of urls through requestUploadUrl, on a main-scope coroutine.
 * It then uploads to upload_url and writes the public url into the message content as an HTML-like
 * tag. Images and videos go through FileUploader and are sent over the socket here once the upload
 * succeeds. Files are handed to UploadManager. A failed media upload marks the message failed in
 * the database and notifies listeners through failed.
 */
package com.elvator.chat.sdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.bean.DownLoadUrl
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.common.tools.upload.FileUploader
import com.elvator.chat.sdk.common.tools.upload.UploadFileCallback
import com.elvator.chat.sdk.common.tools.upload.UploadManager
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.listener.Callback
import com.elvator.chat.sdk.network.ApiClient
import com.elvator.chat.sdk.socket.SocketUtil
import com.star.sdk.picselection.bean.FileDetails
import java.io.File
import java.io.IOException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Sends media and files: asks the gateway for an upload url, PUTs the bytes there and sends the
 * message with the public url.
 */
class MediaUtils private constructor(private val context: Context) {
    companion object {
        /**
         * The single instance keeps only the application context passed to the constructor, not
         * the caller's Activity.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: MediaUtils? = null

        /**
         * Built on the first call; later calls return that same instance, whatever context they
         * pass.
         */
        fun getInstance(context: Context): MediaUtils =
            instance ?: MediaUtils(context.applicationContext).also { instance = it }
    }

    /**
     * MainScope uses the main dispatcher, so the done callbacks of requestUploadUrl run on the
     * main thread.
     */
    private val scope = MainScope()

    /**
     * Image or video message. With a callback (a first send) the message is saved and shown through
     * it; without one (a resend) it is already shown. A failed upload marks it failed.
     */
    fun startUpload(msg: Message, callback: Callback? = null, isVideo: Boolean) {
        // The path is chosen by isVideo; a null path gives File(""), whose length is 0.
        val file = File((if (isVideo) msg.video_path else msg.image_path) ?: "")
        if (callback != null) {
            // On a first send the tag uses the local absolute path as src, so the message can be
            // shown before the upload. onSuccess later replaces that with the public url.
            msg.content = mediaTag(msg, file.absolutePath, isVideo)
            IMDataBase.getInstance(context).saveMessage(msg, false)
            callback.back(msg)
        }
        // The mime type slot is null here, so the upload-url request sends file_type as null.
        val info = FileDetails(file, Uri.fromFile(file), file.name, file.length(), null, file.extension)
        requestUploadUrl(info) { url ->
            if (url == null) return@requestUploadUrl failed(msg)
            // upload_url is non-empty here because requestUploadUrl passes on only results that
            // have both urls set.
            FileUploader.upload(context, url.upload_url!!, info, object : UploadFileCallback {
                override fun onStart() {}

                override fun onProgress(bytesWritten: Long, contentLength: Long, progress: Int, speed: Double) {}

                // The message gets its public url and a rebuilt tag, and its stored content is
                // updated. Only then is it sent over the socket, so the sent content never holds
                // the local path.
                override fun onSuccess(response: String?) {
                    if (isVideo) msg.video_url = url.url else msg.image_url = url.url
                    msg.content = mediaTag(msg, url.url, isVideo)
                    IMDataBase.getInstance(context).updateMsgContent(msg)
                    SocketUtil.getInstance(context).sendMsg(msg)
                }

                override fun onFailure(e: IOException) {
                    "媒体上传失败：${e.message}".wLog()
                    failed(msg)
                }
            })
        }
    }

    /**
     * File message: shown through callback once the upload url is known, then uploaded by
     * UploadManager; the chat screen sends it when the upload succeeds.
     */
    fun uploadFile(msg: Message, details: FileDetails, callback: (Message) -> Unit) {
        // Unlike startUpload, a failed url request only shows a toast here: the message is neither
        // saved nor marked failed, and callback is not called.
        requestUploadUrl(details) { url ->
            if (url == null) return@requestUploadUrl context.getString(R.string.star_chat_uploadFailure).toast()
            details.preLoadUrl = url.url
            details.uploadUrl = url.upload_url
            msg.fileInfo = details
            // The name is HTML-encoded because it sits inside an attribute, so a"b.pdf becomes
            // a&quot;b.pdf. A missing size becomes 0 and the other missing fields become empty
            // strings.
            msg.content = "<file src=\"${url.url}\" name=\"${TextUtils.htmlEncode(details.fileName ?: "")}\" " +
                    "size=\"${details.size ?: 0}\" type=\"${details.mimetype ?: ""}\" ext=\"${details.fileSuffix ?: ""}\"></file>"
            IMDataBase.getInstance(context).saveMessage(msg, false)
            callback(msg)
            // The upload is keyed by message_id, the id of the row saved just above.
            UploadManager.startUpload(context, msg.message_id, url.upload_url!!, details)
        }
    }

    /**
     * Calls done exactly once on the main thread, either with a result that has both upload_url
     * and url, or with null when the call threw or either url is missing.
     */
    private fun requestUploadUrl(info: FileDetails, done: (DownLoadUrl?) -> Unit) {
        scope.launch {
            val body = mapOf("file_name" to info.fileName, "file_size" to info.size, "file_type" to info.mimetype)
            val url = try {
                ApiClient.gateway.upLoadAwsUrl(ApiClient.body(body)).data
            } catch (e: Exception) {
                "获取上传地址失败：$e".wLog()
                null
            }
            // Example: data with url set but an empty upload_url gives null, just as a thrown call
            // does.
            done(url?.takeIf { !it.upload_url.isNullOrEmpty() && !it.url.isNullOrEmpty() })
        }
    }

    /**
     * Values go into the attributes without encoding; a null src prints as the text null.
     */
    private fun mediaTag(msg: Message, src: String?, isVideo: Boolean): String =
        if (isVideo) "<video src=\"$src\" width=\"${msg.video_thumb_width}\" height=\"${msg.video_thumb_height}\" " +
                "duration=\"${msg.duration}\"></video>"
        else "<img src=\"$src\" width=\"${msg.image_width}\" height=\"${msg.image_height}\">"

    /**
     * The status is also set on the object itself, so the listener notified below sees
     * SEND_MESSAGE_FAILED.
     */
    private fun failed(msg: Message) {
        msg.msg_status = Constants.SEND_MESSAGE_FAILED
        IMDataBase.getInstance(context).updateMsgStatus(msg.message_id, msg.msg_status)
        StarChatUtil.getInstance().notifyUpdateMessageStatus(msg)
    }
}
