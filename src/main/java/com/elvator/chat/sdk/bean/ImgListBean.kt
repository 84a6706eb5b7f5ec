package com.elvator.chat.sdk.bean

import android.view.View
import com.star.sdk.picselection.bean.FileDetails
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.utils.Util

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
     * A missing width reads as 0, so callers sizing a view must handle zero.
     */
    fun getImgWidth(): Float {
        return width ?: 0F
    }
    fun getImgHeight(): Float {
        return height ?: 0F
    }
    /**
     * Falls back to the full preview image when no thumbnail is set; returns null only if both are
     * null.
     */
    fun getThumbUrl(): String? {
        return thumbPath?: imgPath
    }

    /**
     * Only imgType 1 shows the play icon or duration; every other type gets View.GONE, so the
     * result can be bound straight to a view's visibility.
     */
    fun isShowVideoIcon(): Int { // 视频显示播放icon或时长
        return if (imgType == 1){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    fun showDuration() : String { // 格式化时间
        // A null duration or one WCommonUtil.isNumeric rejects is returned as is, with null
        // becoming an empty string; only numeric text is converted to a Double and formatted by
        // Util.second2Time.
        if (duration != null && WCommonUtil.isNumeric(duration!!)){
            return  Util.second2Time((duration ?: "0").toDouble())
        }
        return duration ?: ""
    }
}
