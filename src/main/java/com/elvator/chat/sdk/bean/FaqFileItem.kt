/*
 * Describes one attachment of a FAQ answer. On the first call, getFileInfo builds a FileDetails
 * from the name, size and URL, then caches it in the private fileInfo field and returns that
 * cached value on later calls.
 */
package com.elvator.chat.sdk.bean

import com.star.sdk.picselection.bean.FileDetails

/**
 * 问答 - 附件
 */
data class FaqFileItem(
    /**
     * 视频 or 普通文件的描述
     */
    val attachment_remark: String? = null,
    /**
     * 附件类型
     */
    val attachment_type: Int? = null,
    /**
     * 音视频封面
     */
    val cover_url: String? = null,
    /**
     * 附件链接
     */
    val attachment_url: String? = null,
    /**
     * 附件名称
     */
    val name: String? = null,
    /**
     * 时长
     */
    val duration: String? = null,
    /**
     * 大小
     */
    val file_size: Long? = null,
    val position: Int? = null,
    private var fileInfo: FileDetails? = null,
) {
    fun getFileInfo(): FileDetails? {
        try {
            if (fileInfo == null) {
                val subType = this.name?.substringAfterLast('.')
                val fileType = "*/$subType"

                this.let {
                    fileInfo = FileDetails(
                        null, null, it.name, it.file_size, fileType, subType, it.attachment_url,
                        null,
                        null,
                        null,
                    )
                }
            }
        } catch (ex: Exception) {
            // Any exception is printed and swallowed, which leaves fileInfo null, so the next call
            // tries to build it again.
            ex.printStackTrace()
        }
        return fileInfo
    }
}
