/*
 * Robolectric tests of the scheduled-priorities screen: launched without PROFILE_ID it creates a
 * schedule, and with PROFILE_ID it loads the one seedProfile put into net.profiles, which has to
 * happen before the launch. Each test edits the form through Compose semantics, then reads
 * net.profiles or the request store to see what was saved, changed or never sent.
 */
package com.bradavo.networkui

import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.testing.AppRule
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.routes.NetworkRoutes
import com.bradavo.uitoolkit.R as UiR

/** Scheduled priorities (SCHEDULED_PRIORITIES): create, edit and delete a schedule against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduledPrioritiesJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = NetworkTestSupport(compose)
    /**
     * A getter, so each read goes to the current appRule.store.
     */
    private val net get() = NetworkRoutes.net(appRule.store)

    @Before
    fun signedIn() {
        appRule.loginUser()
    }

    /**
     * Seeds profile-7, Mornings, with days "15", 0600 to 0900 and four categories; the rename test
     * expects days and times back unchanged.
     */
    private fun seedProfile() = net.profiles.add(buildJsonObject {
        put("profileId", "profile-7"); put("name", "Mornings"); put("days", "15"); put("start", "0600"); put("end", "0900")
        putJsonArray("categoryList") { listOf("work", "gaming", "video", "browsing").forEach { add(it) } }
    })

    /**
     * Returns a field's text content, so string and number fields compare as text; a missing key
     * fails with a null-pointer exception.
     */
    private fun JsonObject.str(key: String) = this[key]!!.jsonPrimitive.content

    /** Scrolls the list to the schedule (the item after the categories). */
    private fun toSchedule() = compose.onNode(hasScrollToIndexAction()).performScrollToIndex(NetworkRoutes.CATEGORIES.size)

    @Test
    fun aScheduledPriorityIsCreated() {
        // No PROFILE_ID, so the screen opens empty to create a new schedule.
        t.launch("com.bradavo.networksui.SCHEDULED_PRIORITIES")
        t.text("1. Gaming", substring = true)
        // The first text field is the schedule's name.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Evenings")
        toSchedule()
        // Selecting the day tagged "1" is why the saved days read "1".
        t.tag("1").performClick()
        // The time fields sit below Robolectric's 470 px high window: scroll to each, tap its clock.
        listOf(0 to 18, 1 to 21).forEach { (i, hour) ->
            compose.onAllNodesWithTag(t.str(UiR.string.from_day_img), useUnmergedTree = true)[i].performScrollTo().performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, 0) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Saving after the pickers were set to 18:00 and 21:00 should store start "1800" and end
        // "2100".
        t.text(t.str(UiR.string.save)).performClick()
        t.text(t.str(R.string.profile_created_success1))
        // single also fails if the save made more or fewer than one profile.
        val profile = net.profiles.single()
        assertEquals(listOf("Evenings", "1", "1800", "2100"), listOf("name", "days", "start", "end").map { profile.str(it) })
    }

    @Test
    fun aScheduledPriorityIsRenamed() {
        seedProfile()
        // PROFILE_ID profile-7 opens the seeded schedule for editing instead of creating one.
        t.launch("com.bradavo.networksui.SCHEDULED_PRIORITIES") { putExtra("PROFILE_ID", "profile-7") }
        t.text("Mornings")
        // Only the name changes, so days, start and end must come back as seeded.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Weekday mornings")
        t.text(t.str(UiR.string.save)).performClick()
        t.text(t.str(R.string.profile_updated_success))
        val profile = net.profiles.single()
        assertEquals(listOf("Weekday mornings", "15", "0600", "0900"), listOf("name", "days", "start", "end").map { profile.str(it) })
    }

    @Test
    fun aScheduledPriorityIsDeleted() {
        seedProfile()
        t.launch("com.bradavo.networksui.SCHEDULED_PRIORITIES") { putExtra("PROFILE_ID", "profile-7") }
        t.text("Mornings")
        // Scrolled to the schedule first, since the delete control sits below it.
        toSchedule()
        t.tag(t.str(R.string.traffic_delete_lay)).performScrollTo().performClick()
        t.text(t.str(R.string.profile_deleted_succe))
        assertTrue(net.profiles.isEmpty())
    }

    @Test
    fun aBlankNameIsRefusedAndNotSent() {
        t.launch("com.bradavo.networksui.SCHEDULED_PRIORITIES")
        t.text("1. Gaming", substring = true)
        // A name of only spaces must be refused with an error before any request, which the last
        // line checks by finding no POST to qos/profile/add.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("   ")
        t.text(t.str(UiR.string.save)).performClick()
        t.text(t.str(R.string.qos_name_should_not))
        assertTrue(appRule.store.callsTo("POST", "qos/profile/add").isEmpty())
    }
}
