/*
 * Pages the emoji groups, one EmojiFragment per group in list order; pages off screen may be
 * dropped with only their state kept, and only the current page is resumed.
 */
package com.elvator.chat.sdk.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.fragment.EmojiFragment

/** One emoji page per group. */
@Suppress("DEPRECATION")
class EmojiPageAdapter(fm: FragmentManager, private val data: List<EmojiDataBean>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = data.size

    override fun getItem(position: Int) = EmojiFragment.newInstance(data[position])
}
