/*
 * Shows one video preview, taken from the "videoPath" argument, and plays or pauses it as the
 * fragment's visibility and lifecycle change. onViewCreated sizes the video view for the current
 * orientation and builds a VideoUtils over the video view, preview image and progress bar.
 * setUserVisibleHint and onResume start playback through reset only while the page is flagged
 * visible, onPause always pauses, and onDestroy releases the player.
 */
package com.elvator.chat.sdk.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.video.VideoUtils
import com.elvator.chat.sdk.databinding.ActivityPreviewLayoutBinding

class VideoFragment : Fragment() {

    /**
     * Inflated with no parent, so onCreateView hands back the same root on every call; the first
     * access needs an attached context.
     */
    private val binding: ActivityPreviewLayoutBinding by lazy {
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_preview_layout, null, false)
    }

    // Created in onViewCreated only when arguments are present
    private var videoUtils: VideoUtils? = null

    private var videoPath: String? = null
    /**
     * Starts false and changes only in setUserVisibleHint, so onResume pauses rather than plays
     * until a hint of true arrives.
     */
    private var isVisibleToUser: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            updateVideoViewLayout(resources.configuration.orientation)
            videoPath = getString("videoPath")
            WCommonUtil.wLog("$isVisibleToUser>>videoPath：$videoPath")
            videoUtils = VideoUtils(binding.videoView, binding.imgPreview, binding.progressBar)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateVideoViewLayout(newConfig.orientation)
    }

    private fun updateVideoViewLayout(orientation: Int) {
        binding.videoView.layoutParams.apply {
            // Landscape gives wrap width and full height; portrait gives full width and wrap
            // height.
            width = if (orientation == Configuration.ORIENTATION_LANDSCAPE) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            height = if (orientation == Configuration.ORIENTATION_LANDSCAPE) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }.also {
            binding.videoView.layoutParams = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoUtils?.release()
    }

    override fun onPause() {
        super.onPause()
        // Passes false explicitly, so the video pauses even while the page is marked visible.
        reset(false)
    }

    override fun onResume() {
        super.onResume()
        reset()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Before onViewCreated, videoUtils is still null and this call does nothing; the stored
        // flag takes effect at the next onResume.
        reset()
    }

    private fun reset(isVisibleToUser: Boolean = this.isVisibleToUser) {
        if (isVisibleToUser)
            videoUtils?.dealWithPlay(videoPath)
        else
            videoUtils?.pause()
    }
}
