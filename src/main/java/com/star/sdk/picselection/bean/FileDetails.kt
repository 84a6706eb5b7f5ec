/*
 * Describes a file to send or show and derives display data from its fields: the size text, the
 * icon, the apk flag, and the size and type checks. fromUri builds one from a local path or a
 * content uri. The secondary constructor builds one from server fields, with the remote url in
 * originalImg, which also seeds loadUrl.
 */
package com.star.sdk.picselection.bean

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.elvator.chat.sdk.R
import java.io.File
import java.util.Locale

/**
 * A file to send, show or download: a local file or uri, or a remote url (originalImg).
 * file and uri are not serialised.
 */
data class FileDetails(
    @Transient val file: File? = null,
    @Transient val uri: Uri? = null,
    val name: String? = null,
    val size: Long? = null,
    val mimetype: String? = null,
    val fileSuffix: String? = null,
    val originalImg: String? = null,
    var preLoadUrl: String? = null,
    var uploadUrl: String? = null,
    val icon: String? = null,
) {
    /**
     * fileUrl goes into originalImg, so loadUrl starts as that url; file, uri, preLoadUrl,
     * uploadUrl and icon stay null.
     */
    constructor(fileName: String?, fileSize: Long, fileType: String?, fileExt: String?, fileUrl: String?) :
            this(null, null, fileName, fileSize, fileType, fileExt, fileUrl)

    /**
     * Set from originalImg when the object is built. As a body property it is left out of equals,
     * hashCode, copy and toString.
     */
    var loadUrl: String? = originalImg

    val fileName: String? get() = name

    val isApk: Boolean get() = "apk".equals(fileSuffix, true)

    val showInfo: String
        get() = (size ?: 0L).let {
            // Below 1 MiB the size is shown in KB, otherwise in MB, with one decimal and a dot.
            // For example, 512 bytes gives 0.5KB and 1572864 bytes gives 1.5MB.
            if (it < 1024 * 1024) String.format(Locale.US, "%.1fKB", it / 1024f)
            else String.format(Locale.US, "%.1fMB", it / 1048576f)
        }

    val fileIcon: Int
        get() = when (fileSuffix?.lowercase()) {
            "pdf" -> R.mipmap.star_chat_file_pdf
            "doc", "docx" -> R.mipmap.star_chat_file_word
            "xls", "xlsx", "csv" -> R.mipmap.star_chat_file_xls_icon
            "ppt", "pptx" -> R.mipmap.star_chat_file_ppt
            "txt" -> R.mipmap.star_chat_file_txt
            "rtf" -> R.mipmap.star_chat_file_rtf
            "jpg", "jpeg", "png", "gif", "webp" -> R.mipmap.star_chat_file_img
            "mp4", "mov", "3gp" -> R.mipmap.star_chat_file_video
            else -> R.mipmap.star_chat_file_unknown
        }

    /**
     * Long arithmetic keeps a large maxMb from overflowing Int. A size equal to the limit passes:
     * 10485760 bytes with maxMb 10 gives false.
     */
    fun isMaxFileSize(maxMb: Int): Boolean = (size ?: 0L) > maxMb * 1024L * 1024L

    /**
     * Case-insensitive; a null suffix or an empty list gives false.
     */
    fun isAllowFileTypes(types: List<String>): Boolean = types.any { it.equals(fileSuffix, true) }

    companion object {
        /**
         * path is a file path, a file:// or a content:// uri; null when nothing is found there.
         */
        fun fromUri(context: Context, path: String): FileDetails? {
            val uri = Uri.parse(path)
            if (uri.scheme == null || uri.scheme == "file") {
                val file = File(if (uri.scheme == null) path else uri.path ?: path)
                if (!file.isFile) return null
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
                return FileDetails(file, Uri.fromFile(file), file.name, file.length(), mime, file.extension)
            }
            context.contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider lacks the column.
                    val name = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    val size = it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
                    val mime = context.contentResolver.getType(uri)
                    // The suffix is taken from the display name: report.PDF gives PDF, and a name
                    // without a dot gives an empty suffix.
                    return FileDetails(null, uri, name, size, mime, name.substringAfterLast('.', ""))
                }
            }
            // Also reached when the query returns null or has no rows.
            return null
        }
    }
}
