package com.elvator.chat.sdk.common.tools.video

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import com.bumptech.glide.Glide

/**
 * Plays a video (a url or a local path) in [videoView]; its first frame in [imgPreview] and the
 * [progressBar] show until it is ready to play.
 */
class VideoUtils(private val videoView: VideoView, private val imgPreview: ImageView, private val progressBar: ProgressBar) {

    private var path: String? = null

    init {
        // Set once for every path: when a video is ready, the preview frame and spinner go away.
        videoView.setOnPreparedListener {
            progressBar.visibility = View.GONE
            imgPreview.visibility = View.GONE
        }
    }

    fun dealWithPlay(path: String?) {
        // A null path does nothing, not even resume playback.
        path ?: return
        // For the same path playback resumes without reloading or showing the preview again.
        if (path != this.path) {
            this.path = path
            imgPreview.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            Glide.with(imgPreview).load(path).into(imgPreview)
            videoView.setVideoPath(path)
        }
        videoView.start()
    }

    fun pause() {
        if (videoView.isPlaying) videoView.pause()
    }

    fun release() {
        videoView.stopPlayback()
    }
}
