/*
 * Each test signs in with the home state PlacesTestSupport stores, then opens one places screen by
 * its intent action. It acts through tags and texts and checks the records kept by PlacesRoutes
 * and ThingsRoutes, or the next intent a screen starts. The add test also follows the avatar. Its
 * bytes must decode as a bitmap, and showsPicture checks both coil's memory cache and the recorded
 * GET for its address, before and after a second photo.
 */
package com.bradavo.placesui

import android.graphics.BitmapFactory
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import coil.imageLoader
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.NetworkRoutes
import stubs.server.routes.PlacesRoutes

/** The places jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlacesJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = PlacesTestSupport(appRule, compose)

    @Test
    fun placeListOpensAPlace() {
        t.signIn()
        val list = t.launch("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
        t.text("Office").performClick()
        val next = t.next(list)
        assertEquals("com.bradavo.placesui.PLACE_DETAIL_ACTIVITY", next.action)
        // Tapping Office must start the detail screen for place-2.
        assertEquals("place-2", next.getStringExtra("PLACE_ID"))
    }

    @Test
    fun placeDetailShowsDevicesAndPausesOne() {
        t.signIn()
        NetworkRoutes.net(appRule.store).names["router-01"] = "Hall router" // as the equipment page's rename leaves it
        t.launch("com.bradavo.placesui.PLACE_DETAIL_ACTIVITY") { putExtra("PLACE_ID", "place-2") }
        t.text("Laptop"); t.text("Hall router")
        // Waits for any toggle to exist; index 0 is then dev-2's, as the next wait shows.
        t.waitFor { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable())[0].performClick()
        t.waitFor { t.device("dev-2").blocked }
    }

    @Test
    fun addPlaceWithADeviceJoinsTheList() {
        t.signIn()
        val add = t.launch("com.bradavo.placesui.ADD_PLACE_ACTIVITY")
        t.takePhoto(add) {
            t.tag(t.str(R.string.camera_new_blue_icon_overlay)).performClick()
            t.text(t.str(R.string.take_photo)).performClick()
        }
        // Phone selects dev-1, as the device list asserted below shows.
        t.text("Phone").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Garage")
        t.tag(t.str(R.string.add_place_done_txt)).performClick()
        t.waitFor { t.shown(t.str(R.string.place_created_succe)) }
        assertEquals(listOf("dev-1"), t.place("Garage").devices.toList())
        val garage = t.place("Garage")
        // A non-null decode means the stored bytes are an image, not only non-empty.
        assertNotNull(BitmapFactory.decodeByteArray(garage.avatarBytes, 0, garage.avatarBytes.size))
        t.text(t.str(R.string.ok)).performClick()
        t.waitFor { add.isFinishing }
        // The list shows the new picture: the app's image loader gets it from the address the stand-in gave.
        showsPicture(garage)
        // A second picture gets a new address, so the image loader fetches it rather than keep the first.
        val first = garage.avatarUrl
        val edit = t.launch("com.bradavo.placesui.EDIT_PLACE_ACTIVITY") { putExtra("PROFILE_ID", garage.placeId); putExtra("NAME", "Garage") }
        t.takePhoto(edit) {
            t.tag(t.str(R.string.edit_btn)).performClick()
            t.text(t.str(R.string.take_photo)).performClick()
        }
        t.tag(t.str(R.string.Place_deta_edt_done_txt)).performClick()
        // Reads the record held since the add, so it changes only when the edit updates that same
        // object.
        t.waitFor { garage.avatarUrl != first }
        showsPicture(garage)
    }

    /**
     * Relaunches the list and waits until coil's memory cache holds a key equal to avatarUrl. It
     * then requires a recorded GET under the address's last path segment.
     */
    private fun showsPicture(place: PlacesRoutes.Place) {
        t.launch("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
        // memoryCache is nullable; orEmpty lets a missing cache keep the wait going instead of
        // throwing.
        t.waitFor { t.app.imageLoader.memoryCache?.keys.orEmpty().any { it.key == place.avatarUrl } }
        assertTrue(appRule.store.callsTo("GET", place.avatarUrl.substringAfterLast('/')).isNotEmpty())
    }

    @Test
    fun editPlaceRenamesAndRemovesADevice() {
        t.signIn()
        t.launch("com.bradavo.placesui.EDIT_PLACE_ACTIVITY") { putExtra("PROFILE_ID", "place-2"); putExtra("NAME", "Office") }
        // Uses the second node with that tag. The wait then requires Office to have no devices
        // left.
        t.tag(t.str(R.string.places_edit_device_delete_lay), 1).performClick()
        t.text(t.str(R.string.yes)).performClick()
        t.waitFor { t.place("Office").devices.isEmpty() }
        t.text(t.str(R.string.ok)).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Study")
        t.tag(t.str(R.string.Place_deta_edt_done_txt)).performClick()
        t.waitFor { t.shown(t.str(R.string.updated_successfully)) }
        // place uses single, so exactly one place may be named Study.
        assertEquals("Study", t.place("Study").name)
    }

    @Test
    fun deletePlaceReturnsToTheList() {
        t.signIn()
        val edit = t.launch("com.bradavo.placesui.EDIT_PLACE_ACTIVITY") { putExtra("PROFILE_ID", "place-1"); putExtra("NAME", "Kitchen") }
        t.tag(t.str(R.string.Place_detail_delete_btn)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        // The !in check on the places map tests keys, so this waits for place-1's entry to go.
        t.waitFor { "place-1" !in PlacesRoutes.places(appRule.store) }
        t.text(t.str(R.string.ok)).performClick()
        assertEquals("com.bradavo.placesui.PLACE_LIST_ACTIVITY", t.next(edit).action)
    }

    @Test
    fun addThingsToAPlace() {
        t.signIn()
        val edit = t.launch("com.bradavo.placesui.EDIT_PLACE_ACTIVITY") { putExtra("PROFILE_ID", "place-2"); putExtra("NAME", "Office") }
        t.tag(t.str(R.string.Place_detail_add_lay)).performClick()
        val next = t.next(edit)
        assertEquals("com.bradavo.placesui.PLACE_ADD_THINGS_ACTIVITY", next.action)
        // putExtras copies every extra of the captured intent, so the add-things screen gets what
        // the edit screen sent.
        t.launch(next.action!!) { putExtras(next) }
        t.text("Tablet").performClick()
        t.tag(t.str(R.string.Place_deta_edt_done_txt), 1).performClick() // 0 is the edit screen's, still below
        t.waitFor { t.shown(t.str(R.string.device_added_success)) }
        // Order matters: dev-2, already there, then the added Tablet, dev-4.
        assertEquals(listOf("dev-2", "dev-4"), t.place("Office").devices.toList())
    }

    @Test
    fun emptyNameIsRefused() {
        t.signIn()
        t.launch("com.bradavo.placesui.ADD_PLACE_ACTIVITY")
        t.text("Phone")
        t.tag(t.str(R.string.add_place_done_txt)).performClick()
        t.waitFor { t.shown(t.str(R.string.please_enter_place_nmae)) }
        // No POST to place/add may be recorded.
        assertTrue(appRule.store.callsTo("POST", "place/add").isEmpty())
    }

    @Test
    fun serverErrorIsShown() {
        t.signIn()
        // Set before the launch so the list's first place request gets the 500.
        appRule.server.failOn("GET", "map/v2/mobile/place/get", 500, "down")
        t.launch("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
        t.waitFor { t.shown(t.str(com.bradavo.baseui.R.string.junk_msg)) }
    }
}
