/*
 * Opens a swipeable full-screen preview of a media list passed as JSON, starting on a chosen page.
 * Each page is built from its list item: video items become a VideoFragment given the video url,
 * and all others an ImageFragment that loads the image path with Glide. The pager reads its count
 * and its items from the same parsed list, so the index refers to positions in that list.
 * FragmentPagerAdapter keeps each created fragment in the fragment manager instead of rebuilding
 * it on swipes.
 */
package com.elvator.chat.sdk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bumptech.glide.Glide
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.databinding.ActivityNpreviewLayoutBinding
import com.elvator.chat.sdk.databinding.FragmentPreviewImageBinding
import com.elvator.chat.sdk.fragment.VideoFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Pages through images (imgType 0) and videos (imgType 1), starting at index.
 */
class NPreViewActivity : AppCompatActivity() {
    companion object {
        /**
         * A null index becomes 0, the first page.
         */
        fun start(context: Context, index: Int?, imgListJson: String) {
            val intent = Intent(context, NPreViewActivity::class.java)
                .putExtra("index", index ?: 0)
                .putExtra("imgList", imgListJson)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityNpreviewLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The imgList extra has to be present: Gson returns null for a null string, and the pager
        // reads its size.
        val list: List<ImgListBean> =
            Gson().fromJson(intent.getStringExtra("imgList"), object : TypeToken<List<ImgListBean>>() {}.type)
        // The user-visible hint is what starts and pauses VideoFragment's player.
        @Suppress("DEPRECATION")
        binding.viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = list.size

            override fun getItem(position: Int): Fragment = list[position].let {
                // imgType 1 gives a video page; any other value, 0 included, gives an image page.
                if (it.imgType == 1) VideoFragment().apply { arguments = bundleOf("videoPath" to it.videoUrl) }
                else ImageFragment().apply { arguments = bundleOf("imgPath" to it.imgPath) }
            }
        }
        // Set after the adapter so the page exists; ViewPager clamps an index past the end to the
        // last page and a negative one to 0.
        binding.viewpager.currentItem = intent.getIntExtra("index", 0)
    }

    class ImageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding = FragmentPreviewImageBinding.inflate(inflater, container, false)
            // The Glide request is tied to this fragment's lifecycle and is cleared when the
            // fragment goes.
            Glide.with(this).load(arguments?.getString("imgPath")).into(binding.imgView)
            return binding.root
        }
    }
}
