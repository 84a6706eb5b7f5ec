/*
 * Reads and writes media behind content or file Uris for the picker. It compresses an image into
 * the cache, resolves a file path, reads image and video sizes and video length, and copies a Uri
 * into an upload cache file. Each method that reads media catches its own failures and answers a
 * fallback instead of throwing: null, 0, or a pair of 0 by 0.
 */
package com.star.sdk.picselection.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object PictureUtils {

    /**
     * Saves the image as a JPEG of the given quality under cacheDir/compress and returns its path.
     * Returns null (the caller keeps the original) when it cannot be read or the JPEG is not
     * smaller than the original, so the image sent never grows past the size already checked.
     */
    fun compressAndSaveImage(context: Context?, uri: Uri, quality: Int): String? = try {
        val resolver = context!!.contentResolver
        // The first stream is read only to learn the byte size. It is used up by that, so a second
        // stream is opened to decode the image.
        val originalSize = resolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() }
        // decodeStream gives null for data it cannot decode. The !! turns that into an exception,
        // which the catch below handles.
        val bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }!!
        val out = File(context.cacheDir, "compress/IMG_${System.currentTimeMillis()}.jpg")
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        // Example: an original of 200000 bytes that becomes 150000 returns the new path. A result
        // of 0 bytes, or of 200000 bytes or more, deletes the file and returns null.
        if (out.length() in 1 until originalSize) out.absolutePath else null.also { out.delete() }
    } catch (e: Exception) {
        WCommonUtil.wLog("图片压缩失败：$e")
        null
    }

    fun getImgPath(context: Context?, uri: Uri): String? {
        // A file Uri already carries its path. Other Uris are looked up in the resolver's DATA
        // column, and the answer is null when the column has no row.
        if (uri.scheme == "file") return uri.path
        return try {
            context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getImgWidthAndHeight(context: Context?, uri: Uri): Pair<Int, Int> = try {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // inJustDecodeBounds fills outWidth and outHeight without loading pixels. They stay -1
        // when decoding fails, and coerceAtLeast turns that into 0.
        context?.contentResolver?.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        Pair(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    } catch (e: Exception) {
        Pair(0, 0)
    }

    fun getVideoDimensions(context: Context, uri: Uri): Pair<Int, Int>? = try {
        MediaMetadataRetriever().run {
            setDataSource(context, uri)
            // A value that is not a number makes toInt throw, and the catch then gives null.
            val width = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
            val height = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
            release()
            if (width != null && height != null) Pair(width, height) else null
        }
    } catch (e: Exception) {
        null
    }

    /**
     * In seconds; 0 when unknown.
     */
    fun getVideoDuration(path: String?): Int = try {
        MediaMetadataRetriever().run {
            setDataSource(path)
            // The duration comes in milliseconds. 4500 ms becomes 4 seconds, because the integer
            // division drops the remainder.
            val ms = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            release()
            (ms / 1000).toInt()
        }
    } catch (e: Exception) {
        0
    }

    fun isVideo(mimeType: String): Boolean = mimeType.startsWith("video")

    fun createTempFileFromUri(uri: Uri, context: Context, fileName: String): File? = try {
        // Copies are named by fileName alone in a fixed folder, so the same name overwrites the
        // earlier copy.
        val file = File(context.cacheDir, "upload/$fileName")
        file.parentFile?.mkdirs()
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        file
    } catch (e: Exception) {
        WCommonUtil.wLog("文件复制失败：$e")
        null
    }
}
