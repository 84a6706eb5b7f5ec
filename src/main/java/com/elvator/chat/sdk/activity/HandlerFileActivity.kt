/*
 * Gets a file description as JSON in the intent and shows its icon, name and info. It then
 * downloads the file into the app cache unless the target path already exists. The download call
 * is kept so onDestroy can cancel it. Progress moves the bar, and on success downloaded stores the
 * local file, which is all openFile needs. Tapping the open hint does nothing until that file
 * exists; after that it offers a chooser of viewer apps through a FileProvider content uri with
 * read permission granted.
 */
package com.elvator.chat.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.tools.downLoad.StarDownloadManager
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.databinding.StarActHandlerFileBinding
import com.google.gson.Gson
import com.star.sdk.picselection.bean.FileDetails
import java.io.File
import okhttp3.Call

/**
 * Shows a file of a message or page, downloads it into the cache (once per url) and opens it with
 * another app.
 */
class HandlerFileActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, file: FileDetails?) {
            val intent = Intent(context, HandlerFileActivity::class.java).putExtra("file", Gson().toJson(file))
            // Starting an activity from a non-Activity context needs NEW_TASK, else startActivity
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: StarActHandlerFileBinding
    private var localFile: File? = null
    private var call: Call? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StarActHandlerFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val file = Gson().fromJson(intent.getStringExtra("file"), FileDetails::class.java)
        val url = file?.loadUrl
        // Gson returns null for a null string, so a missing extra and an empty url both end here.
        if (url.isNullOrEmpty()) {
            getString(R.string.star_fileDoesNotExist).toast()
            finish()
            return
        }
        binding.imgFileIcon.setImageResource(file.fileIcon)
        binding.tvFileName.text = file.fileName
        binding.tvFileInfo.text = file.showInfo
        binding.tvOpenTips.setOnClickListener { openFile() }
        // Example: url ".../a.pdf" with no fileName goes to download/<url hashCode>/a.pdf; the
        // hash folder keeps same-named files from different urls apart.
        val dest = File(cacheDir, "download/${url.hashCode()}/${file.fileName ?: url.substringAfterLast('/')}")
        // An existing file counts as already downloaded, and no request is made.
        if (dest.exists()) return downloaded(dest)
        // The completion callback gets null on failure; localFile then stays null, so the open
        // hint keeps doing nothing.
        call = StarDownloadManager.download(url, dest, { binding.progressBarFile.progress = it }) {
            if (it == null) getString(R.string.star_chat_openFileErrorTips).toast() else downloaded(it)
        }
    }

    private fun downloaded(file: File) {
        localFile = file
        binding.progressBarFile.progress = 100
    }

    private fun openFile() {
        val file = localFile ?: return
        // The authority has to match a FileProvider declared for the app, with paths covering
        // cacheDir/download, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "$packageName.star.sdk.picselection.fileprovider", file)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, contentResolver.getType(uri) ?: "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(view, getString(R.string.star_str_openWithOtherApplications)))
        } catch (e: ActivityNotFoundException) {
            getString(R.string.star_chat_openFileErrorTips).toast()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an unfinished download when the screen goes away; call is null when the file was
        // already in the cache.
        call?.cancel()
    }
}
