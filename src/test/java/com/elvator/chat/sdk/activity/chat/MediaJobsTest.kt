/*
 * Drives the chat screen end to end under Robolectric for media. It covers sending photos from the
 * album and the camera, videos and files; cancelling an upload; size and type limits; previewing
 * received media; and opening a received file. Each test opens a new chat through ChatTestHost and
 * feeds a pick by answering the activity the chat started. It then runs the looper with idleUntil
 * until the message shows, and checks that StubServer holds the same bytes.
 */
package com.elvator.chat.sdk.activity.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.elvator.chat.sdk.ChatTestHost.chatId
import com.elvator.chat.sdk.ChatTestHost.closeChat
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.ChatTestHost.openChat
import com.elvator.chat.sdk.ChatTestHost.server
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.HandlerFileActivity
import com.elvator.chat.sdk.activity.NPreViewActivity
import com.elvator.chat.sdk.bean.MediaConfigBean
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.upload.UploadManager
import com.elvator.chat.sdk.common.tools.upload.UploadState
import com.elvator.chat.sdk.entity.Message
import com.star.sdk.picselection.permission.ApplyPermissionActivity
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    /**
     * The current test's application; test files are written under its cacheDir.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** FileProvider keeps the roots of the first test's data dirs in a static cache: start afresh. */
    @Before
    fun clearFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * Each test's chat is destroyed here, so its static listeners cannot act on the next test's
     * chat.
     */
    @After
    fun close() = closeChat()

    /**
     * Random bytes, so an upload that swapped or changed files would fail the byte comparison. The
     * default size is 4096 bytes.
     */
    private fun file(name: String, size: Int = 4096) = File(app.cacheDir, name).apply { writeBytes(Random.nextBytes(size)) }

    private fun png(name: String = "photo.png") = File(app.cacheDir, name).apply {
        // Random pixels leave PNG little to compress: 64 by 64 by 4 is 16384 raw bytes, so the
        // file stays well over 1 KB.
        val noise = Bitmap.createBitmap(IntArray(64 * 64) { Random.nextInt() }, 64, 64, Bitmap.Config.ARGB_8888)
        outputStream().use { noise.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Wraps a cache file in a content Uri under this FileProvider authority, so the pick receives
     * a content Uri rather than a file path.
     */
    private fun shared(file: File): Uri = FileProvider.getUriForFile(app, "${app.packageName}.star.sdk.picselection.fileprovider", file)

    /**
     * The newest message whose sender is the logged-in session id; null until the chat adds one.
     */
    private val NewChatActivity.mine: Message? get() = adapter.data.lastOrNull { it.sender == MConstant.cusResultBean?.session_id }

    /** Answers the pick the activity started last (camera, photo picker, document picker). */
    private fun answer(activity: Activity, uri: Uri?) {
        val request = shadowOf(activity).nextStartedActivityForResult
        // receiveResult delivers the result to the activity that made the request, as if the
        // picker had returned this Uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Builds the activity of [type] that [activity] started last. */
    private fun <T : Activity> started(activity: Activity, type: Class<T>): T {
        // Skips activities of other classes started earlier. If none of this class was started,
        // the sequence ends at null and first throws.
        val intent = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The album: the chat opens ApplyPermissionActivity, whose photo picker answers [uri]. */
    private fun pickFromAlbum(chat: NewChatActivity, uri: Uri) {
        chat.click(R.id.img_picture)
        // The album pick runs inside ApplyPermissionActivity, so the answer goes to it and not to
        // the chat.
        answer(started(chat, ApplyPermissionActivity::class.java), uri)
    }

    private fun pickFile(chat: NewChatActivity, file: File) {
        chat.click(R.id.img_file)
        // Unlike the album, the file pick is answered on the chat itself.
        answer(chat, Uri.fromFile(file))
    }

    /** Waits until [msg] is acked, and checks the server holds the bytes of [local] at [url]. */
    private fun assertSent(msg: Message, local: File, url: () -> String?) {
        // The url lambda is called only after the ack, so it reads the field as it stands then.
        idleUntil { msg.msg_status == Constants.SEND_MESSAGE_SUCCESS }
        assertTrue(msg.content.contains(url()!!))
        // Comparing bytes shows that the server got the file unchanged, not just that a URL
        // exists.
        assertArrayEquals(local.readBytes(), server.uploadedBytes(url()))
    }

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    private fun NewChatActivity.row(msg: Message): View {
        val position = adapter.data.indexOf(msg)
        // The RecyclerView binds only rows near the screen. A distant row has no holder until the
        // scroll has been laid out, hence the wait.
        binding.recyclerView.scrollToPosition(position)
        idleUntil { binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
        return binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The first image or video of the message's rich body. */
    private fun NewChatActivity.media(msg: Message) =
        (row(msg).findViewById<ViewGroup>(R.id.view_rich)!!.getChildAt(0) as RecyclerView).getChildAt(0)

    @Test
    fun sendsPhotoFromAlbum() {
        val chat = openChat()
        pickFromAlbum(chat, shared(png()))
        idleUntil { chat.mine != null }
        val msg = chat.mine!!
        // image_path is the local file the chat uploaded, which may be a compressed copy. The
        // server's bytes are compared with it, not with the original PNG.
        assertSent(msg, File(msg.image_path)) { msg.image_url }
    }

    @Test
    fun sendsPhotoFromCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Granting CAMERA and reporting a camera feature lets the pick open the camera straight
        // away. Without them it would ask for the permission or find no camera.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val chat = openChat()
        chat.click(R.id.img_camera)
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        @Suppress("DEPRECATION")
        app.contentResolver.openOutputStream(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { it.write(png().readBytes()) }
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, null)
        idleUntil { chat.mine != null }
        val msg = chat.mine!!
        assertSent(msg, File(msg.image_path)) { msg.image_url }
    }

    @Test
    fun sendsVideo() {
        val chat = openChat()
        // Random bytes under an mp4 name; nothing here decodes them as a real video.
        val video = file("clip.mp4")
        pickFromAlbum(chat, shared(video))
        idleUntil { chat.mine != null }
        val msg = chat.mine!!
        assertSent(msg, video) { msg.video_url }
        // A video message is sent as a video tag in its content.
        assertTrue(msg.content.startsWith("<video"))
    }

    @Test
    fun sendsFileFromPicker() {
        val chat = openChat()
        val pdf = file("report.pdf")
        pickFile(chat, pdf)
        idleUntil { chat.mine != null }
        val msg = chat.mine!!
        assertSent(msg, pdf) { msg.fileInfo.preLoadUrl }
    }

    @Test
    fun sendsFileFromHostParameters() {
        val pdf = file("host.pdf")
        // The host passes a file path in the open parameters, and the chat sends that file with no
        // pick.
        val chat = openChat(parameters = """{"type":0,"filePath":"${pdf.path}"}""")
        idleUntil { chat.mine != null }
        val msg = chat.mine!!
        assertSent(msg, pdf) { msg.fileInfo.preLoadUrl }
    }

    @Test
    fun cancelsUpload() {
        val chat = openChat()
        // Holding uploads keeps them unfinished, so progress can be seen between 1 and 99.
        server.holdUploads(true)
        // 16 shl 20 is 16 MiB, large enough for progress to pass through middle values.
        pickFile(chat, file("big.pdf", 16 shl 20))
        idleUntil { chat.mine?.let { (UploadManager.getUploadState(it.message_id) as? UploadState.InProgress)?.progress in 1..99 } == true }
        val msg = chat.mine!!
        chat.row(msg).findViewById<View>(R.id.img_cancel)!!.performClick()
        // Releasing the server only after the cancel checks that the cancelled upload does not
        // finish later.
        server.holdUploads(false)
        assertFalse(chat.adapter.data.contains(msg))
        assertNull(UploadManager.getUploadState(msg.message_id))
        // Gives a late upload time to reach the server before checking that nothing is stored at
        // the URL.
        Thread.sleep(300)
        assertNull(server.uploadedBytes(msg.fileInfo.preLoadUrl))
    }

    @Test
    fun refusesFilesOverTheLimitOrOfTypesNotAllowed() {
        val chat = openChat()
        // Both limits are lowered. Going by the toasts below, the file limit shows as 1MB and the
        // media limit as 1.0KB.
        MConstant.appConfigBean = MediaConfigBean(max_file_size = 1, max_media_size = 1)
        // 1 MiB plus one byte, the smallest file over the 1MB limit.
        pickFile(chat, file("huge.pdf", 1024 * 1024 + 1))
        idleUntil { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.str_maxFileLimitWasExceeded, "1MB") }
        // A small .exe is under the size limit, so it is refused for its type alone.
        pickFile(chat, file("tool.exe"))
        idleUntil {
            ShadowToast.getTextOfLatestToast() == chat.getString(R.string.star_sendOnly_XX_formatFile, MConstant.defaultAllowFileTypes)
        }
        // The noise PNG is over the 1.0KB media limit, so it is the third refusal.
        pickFromAlbum(chat, shared(png()))
        idleUntil { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.str_maxFileLimitWasExceeded, "1.0KB") }
        // None of the three picks produced a sent message.
        assertNull(chat.mine)
    }

    @Test
    fun previewsImageAndVideoFromMessages() {
        val chat = openChat()
        val image = server.storeFile("a.png", png().readBytes())
        val video = server.storeFile("b.mp4", file("b.mp4").readBytes())
        // Pushed frames arrive as messages from the other side. Their src points at files the stub
        // server holds.
        server.pushFrame(chatId(chat), 2, 2, "<img src=\"$image\" width=\"64\" height=\"64\">")
        server.pushFrame(chatId(chat), 2, 2, "<video src=\"$video\" width=\"64\" height=\"64\" duration=\"3\"></video>")
        idleUntil { chat.adapter.data.count { it.content.contains("src=") } == 2 }
        // Destructures in arrival order: the image first, then the video.
        val (imageMsg, videoMsg) = chat.adapter.data.filter { it.content.contains("src=") }

        chat.media(imageMsg).performClick()
        // Image previews are pages; the page on show is the one whose userVisibleHint is set.
        val imagePage = started(chat, NPreViewActivity::class.java).supportFragmentManager.fragments.single { it.userVisibleHint }
        assertEquals(image, imagePage.requireArguments().getString("imgPath"))

        chat.media(videoMsg).performClick()
        val videoView = started(chat, NPreViewActivity::class.java).findViewById<VideoView>(R.id.videoView)!!
        // The video path is set and playback starts only after loading, so the looper runs until
        // both hold.
        idleUntil { shadowOf(videoView).videoPath == video && videoView.isPlaying }
    }

    @Test
    fun opensAndDownloadsFileFromMessage() {
        val chat = openChat()
        val bytes = Random.nextBytes(3000)
        val url = server.storeFile("notes.txt", bytes)
        server.pushFrame(chatId(chat), 2, 2, "<file src=\"$url\" name=\"notes.txt\" size=\"3000\" type=\"text/plain\" ext=\"txt\"></file>")
        idleUntil { chat.adapter.data.any { it.isFileMsg } }
        // Tapping the file row opens HandlerFileActivity, which downloads the file.
        chat.row(chat.adapter.data.last { it.isFileMsg }).findViewById<View>(R.id.in_msgFile)!!.performClick()
        val screen = started(chat, HandlerFileActivity::class.java)
        // "Open with other apps" does nothing until the download is done.
        idleUntil { screen.click(R.id.tv_openTips) && shadowOf(screen).peekNextStartedActivity() != null }
        // Once opening works, the download has reached 100 percent.
        assertEquals(100, screen.findViewById<ProgressBar>(R.id.progressBar_file)!!.progress)
        @Suppress("DEPRECATION")
        val view = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Reading the view Uri back checks that the downloaded copy matches the bytes served.
        assertArrayEquals(bytes, app.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() })
    }
}
