/*
 * Handles the picker's result for one chat message. onResult fills the message's video or image
 * fields from the picked media and has MediaUtils upload and send it. onFailure shows a size-limit
 * toast for two failure types.
 */
package com.elvator.chat.sdk.control

import androidx.appcompat.app.AppCompatActivity
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.listener.Callback
import com.elvator.chat.sdk.utils.MediaUtils
import com.star.sdk.picselection.bean.FileDetails
import com.star.sdk.picselection.bean.LocalMediaBean
import com.star.sdk.picselection.listener.PicOnResultCallbackListener

/**
 * Puts the picked image (the compressed one when there is one) or video into msg and sends it.
 * A file over the limit (maxMediaSize, KB) is refused with a toast.
 */
open class OpenPhotoListener(
    private val activity: AppCompatActivity,
    private val maxMediaSize: Int,
    control: ChatControl,
    private val msg: Message,
    private val callback: Callback,
) : PicOnResultCallbackListener {

    override fun onResult(result: LocalMediaBean?) {
        // A null result sends nothing.
        result ?: return
        // A result with a video path is a video; any other result is treated as an image.
        val isVideo = result.videoPath != null
        if (isVideo) {
            msg.video_path = result.videoPath
            msg.duration = result.duration
            msg.video_thumb_width = result.width
            msg.video_thumb_height = result.height
        } else {
            msg.image_path = result.compressImgPath ?: result.originalImgPath
            msg.image_width = result.width
            msg.image_height = result.height
        }
        MediaUtils.getInstance(activity).startUpload(msg, callback, isVideo)
    }

    override fun onFailure(type: Int, desc: String?) {
        // Only types -2 and -3 produce a toast; any other failure shows nothing.
        if (type == -2 || type == -3) {
            // maxMediaSize is in KB, and multiplying by 1024 gives bytes for the size text, so
            // 2048 becomes 2,097,152 bytes.
            activity.getString(R.string.str_maxFileLimitWasExceeded, FileDetails(size = maxMediaSize * 1024L).showInfo).toast()
        }
    }
}
