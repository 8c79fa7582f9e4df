/*
 * Checks the rules the people screens keep around their server calls. A blank name stops before
 * any request, a taken name is refused by the server, and a 500 on the summary shows the error
 * dialog. The last test runs list, pause and add after a persona sign-in and counts the persona
 * calls made.
 */
package com.bradavo.peopleui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.PeopleRoutes
import com.bradavo.baseui.R as BaseR

/** The rules and error paths the people jobs rest on, and the persona form of the jobs. */
@RunWith(RobolectricTestRunner::class)
class PeopleRulesTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = PeopleTestSupport(appRule, compose)

    @Test
    fun emptyNameIsRefusedBeforeAnyCall() {
        t.signIn()
        t.launch("com.bradavo.peopleui.ADD_PEOPLE_ACTIVITY")
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        t.waitFor { t.shown(t.str(R.string.please_enter_nick_name)) }
        // No PUT to parentcontrol/add may be recorded, so the check ran before any request.
        assertTrue(appRule.store.callsTo("PUT", "parentcontrol/add").isEmpty())
    }

    @Test
    fun takenNameIsRefusedByTheServer() {
        t.signIn()
        t.launch("com.bradavo.peopleui.ADD_PEOPLE_ACTIVITY")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Sam")
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        t.waitFor { t.shown(t.str(R.string.already_name_present)) }
        // The people count stays at 2, so no second Sam was created.
        assertEquals(2, PeopleRoutes.people(appRule.store).size)
    }

    @Test
    fun serverErrorShowsTheErrorDialog() {
        t.signIn()
        // Set before the launch so the list's first summary request gets the 500.
        appRule.server.failOn("GET", "map/v2/mobile/parentcontrol/summary", 500, "internal server error")
        t.launch("com.bradavo.peopleui.PEOPLE_ACTIVITY")
        t.waitFor { t.shown(t.str(BaseR.string.junk_msg)) }
    }

    @Test
    fun personaFormListsPausesAndAdds() {
        // With persona true, signIn stores smarttown instead of experience as the dashboard
        // preferrer.
        t.signIn(persona = true)
        t.launch("com.bradavo.peopleui.PEOPLE_ACTIVITY")
        t.text("Alex")
        t.tag(t.str(R.string.pause_play_lay), 0).performClick()
        t.waitFor { t.person("Alex").blocked }
        // Exactly one persona/block POST, so the pause went through the persona route once.
        assertEquals(1, appRule.store.callsTo("POST", "persona/block").size)
        t.launch("com.bradavo.peopleui.ADD_PEOPLE_ACTIVITY")
        t.text("TV").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Kim")
        t.tag(t.str(R.string.add_person_save_lay)).performClick()
        t.waitFor { t.shown(t.str(R.string.profile_created_success)) }
        // TV gives dev-3 here too, and exactly one persona/add PUT must be sent.
        assertEquals(listOf("dev-3"), t.person("Kim").stations.toList())
        assertEquals(1, appRule.store.callsTo("PUT", "persona/add").size)
    }
}
