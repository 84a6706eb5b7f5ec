/*
 * Holds one chat message item, which may be an image, a video or text, together with its sender
 * details. The secondary constructor maps several alternative parameter names onto the primary
 * properties. Computed getters supply zero or fallback values for display.
 */
package com.elvator.chat.sdk.bean

import android.view.View
import com.star.sdk.picselection.bean.FileDetails
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.utils.Util

/**
 * In the secondary constructor the first non-null argument wins: with imgPath null and coverUrl
 * "a", imgPath becomes "a"; with imgType and type null and fileType 2, imgType becomes 2; when all
 * of them are null, imgType is 0 and duration is "0".
 */
data class  ImgListBean (
    var imgPath: String? = null,        // 全屏预览图
    var thumbPath: String? = null,      // 缩略图
    var videoUrl:String? = null,
    var imgType: Int = 0,
    var msgId: String? = null,
    var nickName: String? = null,
    var sendTime: Long? = null,         // 图片上传时间
    var headPath: String? = null,
    var txtContent: String? = null,
    var txtContentCharSequence: CharSequence? = null,
    var width:Float? = null,
    var height:Float? = null,
    var duration: String? = "0",
    var isEmoji: Boolean = false,
    var fileInfo: FileDetails? = null
) {
    /**
     * The names the callers use: type / fileType = imgType, coverUrl = imgPath (FAQ video cover),
     * attachment = videoUrl, attachmentRemark = duration, html / text = txtContent /
     * txtContentCharSequence, name / time / headPortrait = sender's nickName / sendTime / headPath.
     */
    constructor(
        imgPath: String? = null, imgThumbPath: String? = null, videoPath: String? = null, imgType: Int? = null,
        type: Int? = null, fileType: Int? = null, imgWidth: Float? = null, imgHeight: Float? = null,
        videoDuration: String? = null, msgId: String? = null, name: String? = null, time: Long? = null,
        headPortrait: String? = null, fileDetails: FileDetails? = null, html: String? = null, text: CharSequence? = null,
        isEmojiTmp: Boolean = false, attachment: String? = null, coverUrl: String? = null, attachmentRemark: String? = null
    ) : this(
        imgPath ?: coverUrl, imgThumbPath, videoPath ?: attachment, imgType ?: type ?: fileType ?: 0, msgId, name, time,
        headPortrait, html, text, imgWidth, imgHeight, videoDuration ?: attachmentRemark ?: "0", isEmojiTmp, fileDetails
    )

    val imgWidth: Float get() {
        return width ?: 0F
    }
    val imgHeight: Float get() {
        return height ?: 0F
    }
    /**
     * Falls back to the full-size path when no thumbnail was given.
     */
    val thumbUrl: String? get() {
        return thumbPath?: imgPath
    }

    /**
     * Only imgType 1 yields VISIBLE; every other value, including the default 0, yields GONE.
     */
    val isShowVideoIcon: Int get() { // 视频显示播放icon或时长
        return if (imgType == 1){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    fun showDuration() : String { // 格式化时间
        // For example, "65" passes isNumeric and is converted to 65.0 before second2Time formats
        // it. A value that isNumeric rejects is returned unchanged, and null gives "".
        if (duration != null && WCommonUtil.isNumeric(duration!!)){
            return  Util.second2Time((duration ?: "0").toDouble())
        }
        return duration ?: ""
    }
}
