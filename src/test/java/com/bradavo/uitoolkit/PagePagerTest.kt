/*
 * Checks that PagePager is driven by the index its caller passes. A swipe reports the new index
 * through the callback, and the pager shows whatever page the caller sets, whether the change
 * comes from that callback or from outside.
 */
package com.bradavo.uitoolkit

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.bradavo.uitoolkit.compose.basic.PagePager
import com.bradavo.uitoolkit.compose.models.Page
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagePagerTest {
    @get:Rule
    val rule = createComposeRule()

    private val pages = listOf(
        Page(android.R.drawable.star_on, "First", "one"),
        Page(android.R.drawable.star_on, "Second", "two"),
        Page(android.R.drawable.star_on, "Third", "three"),
    )

    @Test
    fun aSwipeIsReportedAndTheCallersPageIsShown() {
        // The state is read inside setContent, so setting it recomposes the pager with the new
        // index.
        var current by mutableIntStateOf(0)
        val swiped = mutableListOf<Int>()
        // The callback records the index and writes it back, so the caller's index follows the
        // swipe.
        rule.setContent { PagePager(pages, current) { swiped += it; current = it } }
        rule.onNodeWithText("First").assertExists()

        // One left swipe on the page_pager node should move from page 0 to page 1.
        rule.onNodeWithTag("page_pager").performTouchInput { swipeLeft() }
        rule.waitForIdle()
        assertEquals(listOf(1), swiped)
        rule.onNodeWithText("Second").assertExists()

        // The caller moves the page itself (e.g. an automatic advance): the pager follows.
        current = 2
        // waitForIdle lets the recomposition and the page scroll settle before the check.
        rule.waitForIdle()
        rule.onNodeWithText("Third").assertExists()
        // A change made by the caller is not reported back, so swiped still holds only 1.
        assertEquals(listOf(1), swiped)
    }
}
