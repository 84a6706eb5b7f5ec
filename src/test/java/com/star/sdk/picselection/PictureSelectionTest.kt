/*
 * Drives the camera and photo-picker flows of PictureSelection end to end, with the test acting as
 * the other app. Each flow is built by pictureBuild and started with a listener that appends
 * either the LocalMediaBean or the failure type to results. The test then answers the started
 * intent through the activity shadow and runs the main looper. For the camera, the test writes the
 * photo bytes to the output Uri that the intent carries, as a camera app would. FileProvider's
 * root cache is cleared before each test because each test gets fresh app data dirs.
 */
package com.star.sdk.picselection

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.star.sdk.picselection.bean.LocalMediaBean
import com.star.sdk.picselection.listener.PicOnResultCallbackListener
import com.star.sdk.picselection.pic.PictureSelection
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureSelectionTest {
    /**
     * Successes and failure codes share one list in callback order, so assertions index it by the
     * order of the calls.
     */
    private val results = ArrayList<Any?>()
    private val listener = object : PicOnResultCallbackListener {
        override fun onResult(result: LocalMediaBean?) {
            results.add(result)
        }

        override fun onFailure(type: Int, desc: String?) {
            results.add(type)
        }
    }

    /** FileProvider keeps the roots of the first test's data dirs in a static cache: start afresh. */
    @Before
    fun clearFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Takes a camera photo whose bytes are [image], with a size limit in bytes. */
    private fun shoot(host: AppCompatActivity, limit: Long, image: ByteArray) {
        // limit.toInt() would wrap for sizes over Int.MAX_VALUE; the sizes used here are far
        // smaller.
        PictureSelection.pictureBuild(host).setMaxImgFileSize(limit.toInt()).isCompression(true).setMimeType(4)
            .build().openCamera(listener)
        // This takes the pending request from the shadow, so each shoot handles only its own
        // intent.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        @Suppress("DEPRECATION")
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The bytes go through the content resolver to the Uri the SDK supplied.
        host.contentResolver.openOutputStream(output)!!.use { it.write(image) }
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Running the main looper lets the result handling finish before the next shoot or the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cameraPhotoOverTheLimitIsRefusedAndOneWithinIsCompressedSmaller() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().get()
        // Without the camera feature and permission, openCamera would not start the capture
        // intent.
        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        // Random pixels leave PNG almost nothing to squeeze, so the file is large and a smaller
        // compressed copy is a real change.
        val noise = Bitmap.createBitmap(IntArray(300 * 300) { Random.nextInt() }, 300, 300, Bitmap.Config.ARGB_8888)
        val png = File(host.cacheDir, "noise.png").apply { outputStream().use { noise.compress(Bitmap.CompressFormat.PNG, 100, it) } }

        // A limit one byte under the file size gets the photo refused, recorded as -2 in
        // results[0].
        shoot(host, png.length() - 1, png.readBytes())
        // A limit equal to the size is accepted, so the limit is inclusive.
        shoot(host, png.length(), png.readBytes())

        assertEquals(-2, results[0])
        val photo = results[1] as LocalMediaBean
        // The original copy keeps every byte of what the camera wrote.
        assertEquals(png.length(), File(photo.originalImgPath!!).length())
        // The compressed file must be non-empty and strictly smaller than the original.
        assertTrue(photo.isCompress && File(photo.compressImgPath!!).length() in 1 until png.length())
    }

    /** The photo picker opens from a running activity; a pick that can't be copied reports onFailure(-1). */
    @Test
    fun photoPickerOpensOnARunningActivityAndReportsAFailedCopy() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().get()
        PictureSelection.pictureBuild(host).setMimeType(4).build().openPhoto(host, listener)
        val request = shadowOf(host).nextStartedActivityForResult
        assertNotNull(request)
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.intent.action)
        // The Uri names a file that was never created, under the SDK's provider authority, so
        // reading it fails.
        val missing = FileProvider.getUriForFile(host, "${host.packageName}.star.sdk.picselection.fileprovider", File(host.cacheDir, "gone.png"))
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(missing))
        // The test waits until the listener records something rather than idling the looper once.
        idleUntil { results.isNotEmpty() }
        assertEquals(listOf<Any?>(-1), results)
    }
}
