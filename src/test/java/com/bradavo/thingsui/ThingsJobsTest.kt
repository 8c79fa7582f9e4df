/*
 * Drives the things screens through the real Application. Each test signs in, launches a screen by
 * its action with extras, and acts on it through Compose semantics. It then checks either the next
 * Intent the screen starts or what the server recorded: device fields, place and person
 * membership, or its call log. The server and its store are fresh for every test, so ids such as
 * dev-4, place-1 and profile-2 refer to its starting data.
 */
package com.bradavo.thingsui

import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.placesui.PlacesTestSupport
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.HomeRoutes
import stubs.server.routes.PeopleRoutes
import stubs.server.routes.ThingsRoutes
import com.bradavo.uitoolkit.R as UiR

/** The things jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ThingsJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Built on both rules, so it works with the same server store and the same Compose tree the
     * tests check directly.
     */
    private val t = PlacesTestSupport(appRule, compose)

    @Test
    fun thingsListSortsByPlaceAndOpensAThing() {
        t.signIn()
        val list = t.launch("com.bradavo.thingsui.THINGS_PAGE")
        t.text("TV")
        // Switching the sort from unsorted to places groups the list under place names, so OFFICE
        // is expected only after this.
        t.text(t.str(UiR.string.unsorted)).performClick()
        t.text(t.str(UiR.string.sort_places)).performClick()
        t.text("OFFICE")
        t.text("Phone").performClick()
        // Tapping Phone should open the details screen for dev-1.
        val next = t.next(list)
        assertEquals("com.bradavo.thingsui.THINGS_DETAILS_PAGE", next.action)
        assertEquals("dev-1", next.getStringExtra("DEVICE_ID"))
        t.tag("Places tab").performClick()
        // next() is called again on the same Activity because each started Intent is taken once.
        // The Places tab is the second one started.
        assertEquals("com.bradavo.placesui.PLACE_LIST_ACTIVITY", t.next(list).action)
    }

    @Test
    fun thingDetailsPausesInternetAndOpensItsPlace() {
        t.signIn()
        val details = t.launch("com.bradavo.thingsui.THINGS_DETAILS_PAGE") { putExtra("DEVICE_ID", "dev-2") }
        t.text("Laptop")
        // The toggle rows appear only once the device has loaded. The first toggleable node is
        // then taken as the pause switch.
        t.waitFor { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        // This waits on the server's record rather than the UI, so it passes only once the request
        // has arrived.
        t.waitFor { t.device("dev-2").blocked }
        t.text(t.str(R.string.f_hour)).performScrollTo().performClick()
        // The hour filter is proved by a usage/history GET whose filter query parameter is hour.
        t.waitFor { appRule.store.callsTo("GET", "usage/history").any { it.query["filter"] == "hour" } }
        // The first people entry on dev-2's details leads to place-2.
        t.tag("people_0").performScrollTo().performClick()
        val next = t.next(details)
        assertEquals("com.bradavo.placesui.PLACE_DETAIL_ACTIVITY", next.action)
        assertEquals("place-2", next.getStringExtra("PLACE_ID"))
    }

    @Test
    fun editThingRenamesAndMovesItToAPlaceAndAPerson() {
        t.signIn()
        t.launch("com.bradavo.thingsui.EDIT_THINGS_PAGE") { putExtra("DEVICE_ID", "dev-4"); putExtra("THINGS_NAME", "Tablet") }
        t.text("Kitchen")
        // The first node that accepts text is the name field.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Tab")
        t.text(t.str(R.string.apply)).performClick()
        t.waitFor { t.device("dev-4").name == "Tab" }
        t.text(t.str(R.string.ok)).performClick()
        // The dialog must be gone before the next taps, or they could land on it.
        t.waitFor { !t.shown(t.str(R.string.device_updated_successfully)) }
        t.tag("people_place-1").performScrollTo().performClick()
        // people_<id> tags pick first a place and then a person. Each move is checked in the
        // store: Kitchen's devices, then profile-2's stations.
        t.waitFor { "dev-4" in t.place("Kitchen").devices }
        t.tag("people_profile-2").performScrollTo().performClick()
        t.waitFor { "dev-4" in PeopleRoutes.person(appRule.store, "profile-2")!!.stations }
    }

    @Test
    fun addThingShowsTheNetworkAndStartsWps() {
        t.signIn()
        t.launch("com.bradavo.thingsui.ADD_THINGS_PAGE")
        t.text(HomeRoutes.seededHome(appRule.store).ssid)
        t.tag(t.str(R.string.add_things_start_btn)).performSemanticsAction(SemanticsActions.OnClick) // below the fold, not scrollable
        // A missing entry counts as 0, so only a positive value recorded for router-01 passes.
        t.waitFor { (ThingsRoutes.wps(appRule.store)["router-01"] ?: 0L) > 0L }
    }

    @Test
    fun additionalDetailsChangeTheType() {
        t.signIn()
        t.launch("com.bradavo.thingsui.ADDITIONAL_DETAILS_PAGE") { putExtra("DEVICE_ID", "dev-1") }
        t.text("AA:BB:CC:00:00:01")
        t.tag(t.str(R.string.auth_type_spinner)).performClick()
        t.text("Computer").performClick()
        // Picking Computer in the type list is expected to store type 2 on dev-1 before the
        // success text appears.
        t.waitFor { t.device("dev-1").type == 2 }
        t.waitFor { t.shown(t.str(R.string.device_type_update_success)) }
    }

    @Test
    fun emptyNameIsRefused() {
        t.signIn()
        t.launch("com.bradavo.thingsui.EDIT_THINGS_PAGE") { putExtra("DEVICE_ID", "dev-4"); putExtra("THINGS_NAME", "Tablet") }
        t.text("Kitchen")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("")
        t.text(t.str(R.string.apply)).performClick()
        t.waitFor { t.shown(t.str(R.string.please_enter_device_name)) }
        // An empty name shows the prompt, and no rename call ever reaches the server.
        assertTrue(appRule.store.callsTo("POST", "device/rename").isEmpty())
    }

    @Test
    fun noInternetIsShownOnTheEditScreen() {
        t.signIn()
        // The default network is marked inactive before launch, so the screen's first connectivity
        // check already sees no internet.
        shadowOf(t.app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        t.launch("com.bradavo.thingsui.EDIT_THINGS_PAGE") { putExtra("DEVICE_ID", "dev-4"); putExtra("THINGS_NAME", "Tablet") }
        t.waitFor { t.shown(t.str(com.bradavo.baseui.R.string.no_internet)) }
        // No progress dialog may be left showing when the no-internet message appears.
        assertTrue(compose.onAllNodesWithTag("progress_dialog", useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun serverErrorIsShown() {
        t.signIn()
        // failOn makes the short device list answer 500. The list screen is then expected to show
        // the generic junk_msg text.
        appRule.server.failOn("GET", "map/v2/mobile/device/list/short", 500, "down")
        t.launch("com.bradavo.thingsui.THINGS_PAGE")
        t.waitFor { t.shown(t.str(com.bradavo.baseui.R.string.junk_msg)) }
    }
}
