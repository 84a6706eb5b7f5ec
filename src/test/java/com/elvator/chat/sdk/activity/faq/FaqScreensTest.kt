/*
 * Exercises the FAQ screens under Robolectric against a test server that initSdk("faq") prepares
 * before every test: the home list, category and question lists, search, feedback, attachments,
 * video and the contact button. Screens are opened through their static start methods, which start
 * activities on the application. started() builds the activity from the last started intent, so
 * each call must follow exactly one start. rows() reads the titles of the rows that are currently
 * attached, and click() taps the row with a given title, so both see only laid-out rows.
 */
package com.elvator.chat.sdk.activity.faq

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.ChatTestHost.initSdk
import com.elvator.chat.sdk.ChatTestHost.server
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.HandlerFileActivity
import com.elvator.chat.sdk.activity.NPreViewActivity
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.fragment.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class FaqScreensTest {

    @Before
    fun init() = initSdk("faq")

    /** Builds the activity the code under test started last. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(): T {
        // nextStartedActivity consumes the intent; with no new start it is null, and the !! below
        // throws.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The class comes from the intent's component, and setup takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** The rows' titles: FaqAdapter's tv_name or FaqSearchAdapter's tv_title. */
    private fun RecyclerView.rows(): List<String> = (0 until childCount).map {
        // A row with neither title view fails on the !! below.
        val row = getChildAt(it)
        (row.findViewById<TextView>(R.id.tv_name) ?: row.findViewById(R.id.tv_title))!!.text.toString()
    }

    /**
     * A missing title gives index -1, where getChildAt returns null and the call throws.
     */
    private fun RecyclerView.click(text: String) = getChildAt(rows().indexOf(text)).performClick()

    @Test
    fun homeListOpensCategoriesAndTheirQuestions() {
        FaqListActivity.start()
        val home = started<FaqListActivity>()
        // The categories must appear in exactly this order.
        idleUntil { home.binding.recyclerView.rows() == listOf("Account", "Payments", "Game play") }
        home.binding.recyclerView.click("Account")
        // A category opens a FaqDetailsActivity with its sub-categories. A sub-category opens
        // another one with its questions, titled by the sub-category.
        val account = started<FaqDetailsActivity>()
        idleUntil { account.binding.recyclerView.rows() == listOf("Sign-in", "Security") }
        account.binding.recyclerView.click("Sign-in")
        val signIn = started<FaqDetailsActivity>()
        idleUntil { signIn.binding.recyclerView.rows() == listOf("How do I reset my password?", "Why can't I sign in?") }
        assertEquals("Sign-in", signIn.binding.tvClassifyTitle.text.toString())
    }

    @Test
    fun searchListsHitsOrShowsEmpty() {
        FaqListActivity.start()
        started<FaqListActivity>().binding.viewSearch.performClick()
        val search = started<FaqSearchActivity>()
        fun find(keyword: String) {
            search.binding.editSearch.setText(keyword)
            // IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
            search.binding.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        find("password")
        idleUntil { search.binding.recyclerView.rows() == listOf("How do I reset my password?") }
        // layoutDefault is the empty state and stays hidden while there are hits.
        assertEquals(View.GONE, search.binding.layoutDefault.visibility)
        find("zebra")
        // With no hits, the empty state is shown and the list has no rows.
        idleUntil { search.binding.layoutDefault.visibility == View.VISIBLE && search.binding.recyclerView.childCount == 0 }
    }

    @Test
    fun detailsSendViewedThenLikeOrDislike() {
        // Pairs of FAQ id and expected status: status 1 comes from imgLike1 and status 2 from
        // imgLike0.
        for ((id, status) in listOf(202 to 1, 301 to 2)) {
            FaqDetailsActivity.start(dataId = id, type = 1)
            val faq = started<FaqDetailsActivity>()
            // Opening a detail alone posts status 3 for that id to cst/faq/update, before any
            // feedback is given.
            idleUntil { "{\"faq_id\":$id,\"status\":3}" in server.requests("cst/faq/update") }
            assertEquals(View.VISIBLE, faq.binding.imgLike1.visibility)
            (if (status == 1) faq.binding.imgLike1 else faq.binding.imgLike0).performClick()
            idleUntil { faq.binding.tvThankFeedback.visibility == View.VISIBLE }
            assertTrue("{\"faq_id\":$id,\"status\":$status}" in server.requests("cst/faq/update"))
            // After feedback, the thanks text replaces the buttons, which become INVISIBLE.
            assertEquals(View.INVISIBLE, faq.binding.imgLike1.visibility)
        }
    }

    @Test
    fun detailsShowAttachmentsAndPlayTheVideo() {
        FaqDetailsActivity.start(dataId = 201, type = 1)
        val pdf = started<FaqDetailsActivity>()
        idleUntil { pdf.binding.rvContent.childCount == 2 } // the answer (header) + one file row
        pdf.onConfigurationChanged(pdf.resources.configuration) // a rotation rebuilds the same rows
        // An itemCount of 2 shows the rebuild replaced the rows instead of adding to them.
        idleUntil { pdf.binding.rvContent.adapter!!.itemCount == 2 && pdf.binding.rvContent.childCount == 2 }
        // Row 1 is the file row; tapping it starts HandlerFileActivity with the file URL in its
        // "file" extra.
        pdf.binding.rvContent.getChildAt(1).performClick()
        val file = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HandlerFileActivity::class.java.name, file.component!!.className)
        assertTrue(file.getStringExtra("file")!!.contains(server.httpBase() + "files/receipt-help.pdf"))

        FaqDetailsActivity.start(dataId = 103, type = 1)
        val video = started<FaqDetailsActivity>()
        idleUntil { video.binding.rvContent.findViewById<View>(R.id.img_cover) != null } // the video header
        (video.binding.rvContent.findViewById<View>(R.id.img_cover)!!.parent as View).performClick()
        val preview = started<NPreViewActivity>()
        // single() also asserts the preview holds exactly one fragment.
        val fragment = preview.supportFragmentManager.fragments.single() as VideoFragment
        idleUntil { fragment.view != null }
        val videoView = fragment.requireView().findViewById<android.widget.VideoView>(R.id.videoView)
        assertEquals(server.httpBase() + "files/bind-phone.mp4", shadowOf(videoView).videoPath)
        // The view must hold the video's URL and be in the started state.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).currentVideoState)
    }

    @Test
    fun contactCustomerServiceFromAFaqPage() {
        // isShowCustomer shows the top-bar icon, and entryCode is passed on to the chat intent.
        FaqDetailsActivity.start(dataId = 101, type = 1, isShowCustomer = true, entryCode = "E_PASSWORD")
        val faq = started<FaqDetailsActivity>()
        assertEquals(View.VISIBLE, faq.binding.topBar.rightImg.visibility)
        assertTrue(faq.binding.topBar.rightImg.drawable!!.intrinsicWidth > 0) // an icon to see
        faq.binding.topBar.rightImg.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewChatActivity::class.java.name, intent.component!!.className)
        assertEquals("E_PASSWORD", intent.getStringExtra("entryCode"))
    }
}
