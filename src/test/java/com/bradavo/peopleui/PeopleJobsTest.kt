/*
 * Each test signs in through PeopleTestSupport and opens one people screen by its intent action,
 * with extras such as PROFILE_ID and NAME. It acts through test tags and visible texts, then waits
 * until the person records in the store behind PeopleRoutes reflect the change. Screens that hand
 * off to another activity are checked through the next intent's action and extras instead. The
 * extras pair Alex with profile-1 and Sam with profile-2.
 */
package com.bradavo.peopleui

import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.PeopleRoutes
import com.bradavo.baseui.R as BaseR
import com.bradavo.uitoolkit.R as UiR

/** The people jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Built on appRule, so person lookups and the failure text both read appRule.store.
     */
    private val t = PeopleTestSupport(appRule, compose)

    @Test
    fun peopleListPausesResumesAndExtendsBedtime() {
        t.signIn()
        // Set in the store before the list opens, so its first load already sees Sam as
        // schedule-blocked.
        t.person("Sam").scheduledBlocked = true
        t.launch("com.bradavo.peopleui.PEOPLE_ACTIVITY")
        // Each call waits, scrolling lazy lists, until a node with that name exists, so both rows
        // are loaded before any tap.
        t.text("Alex"); t.text("Sam")
        // Index 0 is Alex's row, as the wait on Alex below shows.
        t.tag(t.str(R.string.pause_play_lay), 0).performClick()
        t.waitFor { t.person("Alex").blocked }
        t.waitFor { t.shown(t.str(UiR.string.paused)) }
        t.tag(t.str(R.string.pause_play_lay), 0).performClick()
        // A second tap on the paused row offers a choice. Index -1 takes the last node with the
        // resume text, the one in the dialog.
        t.text(t.str(R.string.resume), -1).performClick()
        t.waitFor { !t.person("Alex").blocked }
        // Index 1 is Sam's row. Choosing resume_22 there must leave Sam's extendedMinutes at
        // exactly 30.
        t.tag(t.str(R.string.pause_play_lay), 1).performClick()
        t.text(t.str(R.string.resume_22), -1).performClick()
        t.waitFor { t.person("Sam").extendedMinutes == 30 }
    }

    @Test
    fun personDetailsShowThingsAndPauseSwitch() {
        t.signIn()
        // More than 50 used apps leave each chart label less than one character of the shared budget.
        t.person("Alex").usage += (1..50).map { "App $it" to 1 }
        // The 50 extra entries, App 1 to App 50 with 1 each, are in the store before the details
        // screen loads.
        t.launch("com.bradavo.peopleui.PEOPLE_DETAIL_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("NAME", "Alex") }
        t.text("Phone")
        // Only the chart's presence is checked, with all the added labels in place.
        t.tag(t.str(R.string.people_details_bar_chart))
        // The details switch must block Alex in the store, the same effect the list's pause button
        // has.
        t.tag(t.str(R.string.switch_btn_lay)).performClick()
        t.waitFor { t.person("Alex").blocked }
    }

    @Test
    fun addPersonWithAThingJoinsTheList() {
        t.signIn()
        // The activity is kept for the photo step and for checking at the end that the OK tap
        // finishes it.
        val add = t.launch("com.bradavo.peopleui.ADD_PEOPLE_ACTIVITY")
        t.takePhoto(add) {
            t.tag(t.str(R.string.camera_edit_click)).performClick()
            t.text(t.str(R.string.take_photo)).performClick()
        }
        // Selecting Laptop is what puts dev-2 into the new person's stations below.
        t.text("Laptop").performClick()
        // The first node that accepts text is taken as the name field.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Kim")
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        t.waitFor { t.shown(t.str(R.string.profile_created_success)) }
        // The list must be exactly dev-2 and the avatar bytes non-empty, so both the chosen thing
        // and the photo reached the store.
        assertEquals(listOf("dev-2"), t.person("Kim").stations.toList())
        assertTrue(t.person("Kim").avatarBytes.isNotEmpty())
        t.text(t.str(R.string.ok)).performClick()
        t.waitFor { add.isFinishing }
    }

    @Test
    fun editPersonRenamesRemovesAThingAndDeletes() {
        t.signIn()
        t.launch("com.bradavo.peopleui.EDIT_PEOPLE_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("NAME", "Alex") }
        // The delete tag, confirmed with yes, must empty Alex's stations, so Alex starts with one.
        t.tag(t.str(R.string.people_edit_device_delete_lay)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        t.waitFor { t.person("Alex").stations.isEmpty() }
        t.text(t.str(R.string.ok)).performClick()
        // Replacement clears the field first, so the name becomes Alexa rather than having text
        // appended.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Alexa")
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        t.waitFor { t.shown(t.str(R.string.updated_successfully)) }
        // person uses single, so this also fails if no person, or more than one, is named Alexa.
        assertEquals("Alexa", t.person("Alexa").name)
        t.text(t.str(R.string.ok)).performClick()
    }

    @Test
    fun deletePersonLeavesForTheList() {
        t.signIn()
        val edit = t.launch("com.bradavo.peopleui.EDIT_PEOPLE_ACTIVITY") { putExtra("PROFILE_ID", "profile-2"); putExtra("NAME", "Sam") }
        t.tag(t.str(R.string.people_edt_delete_btn)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        // The !in check on the people map tests its keys, so this waits for the profile-2 entry to
        // go.
        t.waitFor { "profile-2" !in PeopleRoutes.people(appRule.store) }
        t.text(t.str(R.string.ok)).performClick()
        // After OK, the next intent the edit screen starts must lead back to the people list.
        assertEquals("com.bradavo.peopleui.PEOPLE_ACTIVITY", t.next(edit).action)
    }

    @Test
    fun addThingToAPerson() {
        t.signIn()
        // Only PROFILE_ID is passed. The equality below needs Sam to end with dev-3 alone.
        t.launch("com.bradavo.peopleui.ADD_THING_ACTIVITY") { putExtra("PROFILE_ID", "profile-2") }
        t.text("TV").performClick()
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        t.waitFor { t.person("Sam").stations.toList() == listOf("dev-3") }
    }

    @Test
    fun restrictionsSwitchPerPersonAndByDefault() {
        t.signIn()
        // This signIn stores no features, unlike the places one, so they are loaded here before
        // the screen opens.
        t.loadFeatures()
        t.launch("com.bradavo.peopleui.RESTRICTIONS_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("NAME", "Alex") }
        t.tag(t.str(R.string.res_ss_switch_btn)).performClick()
        t.waitFor { t.person("Alex").restrictions["safesearch"] == true }
        // Without extras the screen edits the defaults. It opens over the first screen, whose
        // switch keeps index 0, so index 1 belongs to this one.
        t.launch("com.bradavo.peopleui.RESTRICTIONS_ACTIVITY")
        t.tag(t.str(R.string.res_ss_switch_btn), 1).performClick()
        t.waitFor { PeopleRoutes.defaults(appRule.store).restrictions["safesearch"] == true }
    }

    @Test
    fun contentCategoriesByGroupAndOne() {
        t.signIn()
        t.launch("com.bradavo.peopleui.CONTENT_RESTRICTION_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("NAME", "Alex") }
        t.tag("content_restriction_dropdown").performClick()
        t.text(t.str(R.string.teen)).performClick()
        // Choosing teen must set group T and then exactly categories 1 and 2.
        t.waitFor { t.person("Alex").group == "T" }
        t.waitFor { t.person("Alex").blockedCategories == setOf(1, 2) }
        // The fifth switch, index 4, must add category 5 to that set.
        t.tag(t.str(R.string.category_switch), 4).performClick()
        t.waitFor { 5 in t.person("Alex").blockedCategories }
    }

    @Test
    fun appsSearchedBlockedAndRemoved() {
        t.signIn()
        t.launch("com.bradavo.peopleui.APPLICATION_ACTIVITY") { putExtra("PROFILE_ID", "profile-1") }
        // Typing You into the first text field lists YouTube; tapping it must add app-1 to Alex.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("You")
        t.text("YouTube").performClick()
        t.waitFor { t.person("Alex").apps.any { it.id == "app-1" } }
        t.text(t.str(UiR.string.rest_block)).performClick()
        // single also fails if more than one app is stored.
        t.waitFor { t.person("Alex").apps.single().blocked }
        t.tag(t.str(R.string.app_app_delete_img)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        t.waitFor { t.person("Alex").apps.isEmpty() }
    }

    @Test
    fun websitesAddedAllowedAndRemoved() {
        t.signIn()
        t.launch("com.bradavo.peopleui.WEBSITE_ACTIVITY") { putExtra("PROFILE_ID", "profile-1") }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("example.com")
        t.tag(t.str(R.string.plus_img)).performClick()
        // singleOrNull gives null both for none and for several, so exactly one site with that
        // address must be stored.
        t.waitFor { t.person("Alex").webs.singleOrNull()?.webUrl == "example.com" }
        // Waits until a second radio layout exists; the returned node is not used.
        t.tag(t.str(R.string.web_radio_lay), 1)
        // The second selectable node under any radio layout, searched in the unmerged tree, must
        // allow the site.
        compose.onAllNodes(isSelectable() and hasAnyAncestor(hasTestTag(t.str(R.string.web_radio_lay))), true)[1].performClick()
        t.waitFor { !t.person("Alex").webs.single().blocked }
        t.tag(t.str(R.string.web_delete_btn)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        t.waitFor { t.person("Alex").webs.isEmpty() }
    }

    @Test
    fun timeLimitsEverydayThenADayOpensItsRanges() {
        t.signIn()
        val limits = t.launch("com.bradavo.peopleui.TIME_LIMITS_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("NAME", "Alex") }
        t.tag(t.str(R.string.spiner_relat)).performClick()
        t.text(t.str(UiR.string.everyday)).performClick()
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        // Everyday with save must enable all days and store 7 of them.
        t.waitFor { t.person("Alex").allEnable && t.person("Alex").days.size == 7 }
        t.tag(t.str(R.string.spiner_relat)).performClick()
        t.text(t.str(UiR.string.custom_new)).performClick()
        t.text(t.str(UiR.string.day_mon)).performClick()
        val next = t.next(limits)
        assertEquals("com.bradavo.peopleui.ADD_TIME_RANGE_ACTIVITY", next.action)
        // The -1 default makes a missing DAY_INDEX fail; Monday must send 1.
        assertEquals(1, next.getIntExtra("DAY_INDEX", -1))
    }

    @Test
    fun dayTimeRangeAddedAndRemoved() {
        t.signIn()
        t.launch("com.bradavo.peopleui.ADD_TIME_RANGE_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("DAY_INDEX", 1); putExtra("DAY_NAME", "Monday") }
        t.tag(t.str(R.string.add_new_lt)).performClick()
        t.tag(t.str(R.string.submit_txt)).performClick()
        // Adding and submitting a range without edits must store one range on day 1 starting at
        // 0000.
        t.waitFor { t.person("Alex").days[1]?.singleOrNull()?.startTime == "0000" }
        t.tag(t.str(R.string.remove_bedtime_img)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        // isNullOrEmpty accepts either the day's removal or an empty list.
        t.waitFor { t.person("Alex").days[1].isNullOrEmpty() }
    }

    @Test
    fun offlineTimeLimitsShowTheNoInternetDialogNotASpinner() {
        t.signIn()
        // The Robolectric shadow reports the default network as inactive. It is set before the
        // launch so the screen's first load sees it.
        shadowOf(t.app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        t.launch("com.bradavo.peopleui.TIME_LIMITS_ACTIVITY") { putExtra("PROFILE_ID", "profile-1"); putExtra("NAME", "Alex") }
        t.text(t.str(BaseR.string.no_internet))
        t.text(t.str(R.string.ok), -1).performClick()
        // Waits until no progress_dialog node remains in the unmerged tree once the dialog is
        // dismissed.
        t.waitFor { compose.onAllNodesWithTag("progress_dialog", true).fetchSemanticsNodes().isEmpty() }
    }
}
