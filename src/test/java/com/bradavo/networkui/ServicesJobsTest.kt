/*
 * Robolectric tests that start from the home page, so the dashboard puts its router models into
 * runtime state, and then open service screens the way the app does, through My networks' Services
 * tab. A test that signs in sets AuthorizationManager.authorizeAs to the result its sign-in should
 * get, and signInCancelsAgain clears it after each test. Others check adding priority devices and
 * the list reloading on resume, installing and uninstalling router services, the PKCE code
 * exchange, and error dialogs made with appRule.server.failOn. onFail is given the recorded calls,
 * listed by method and path.
 */
package com.bradavo.networkui

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.testing.AppRule
import java.security.MessageDigest
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.HomeRoutes
import stubs.server.routes.NetworkRoutes
import com.bradavo.uitoolkit.R as UiR

/** Adding priority devices, a router's services (Alexa, SmartThings), an Arlo camera's details, error paths. */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = NetworkTestSupport(compose).apply { onFail = { appRule.store.calls.joinToString { it.method + " " + it.path } } }
    private val net get() = NetworkRoutes.net(appRule.store)

    /** Signed in; the dashboard leaves its models (the router map, the router models and the services they offer) in runtime state. */
    @Before
    fun signedIn() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        t.launch("com.bradavo.home.HOME_PAGE")
        val state = appRule.app.runtimeState
        // The screens below read these keys, so the test waits until both hold the expected model
        // types.
        t.waitFor { state.getAnyState("ROUTER_MODELS") is DashboardMenuListModel && state.getAnyState("ROUTER_MAP") is DashboardRouterMapModel }
    }

    /** Opens the service shown as [name] from My network's Services tab, as Android would. */
    private fun service(name: String): Activity {
        val tab = t.launch("com.bradavo.networksui.MY_NETWORKS_PAGE")
        t.text(t.str(R.string.services)).performClick()
        t.text(name).performClick()
        // Robolectric records the started intent instead of opening the activity, so the test
        // checks its action and launches it itself with the same extras.
        val next = t.next(tab)
        assertEquals("com.bradavo.networksui.RG_SERVICE", next.action)
        return t.launch(next.action!!) { putExtras(next) }
    }

    @After
    fun signInCancelsAgain() {
        // Cleared after each test so a later sign-in gets no result unless its own test sets one.
        AuthorizationManager.authorizeAs = null
    }

    @Test
    fun devicesAreAddedToThePrioritiesAndTheListReloads() {
        // Started through ActivityScenario rather than t.launch so the test can drive this
        // activity's lifecycle itself.
        val list = ActivityScenario.launch<Activity>(Intent("com.bradavo.networksui.DEVICE_PRIORITIES").setPackage(t.app.packageName))
        var listPage: Activity? = null
        list.onActivity { listPage = it }
        t.text("Phone")
        t.text(t.str(R.string.add_device)).performClick()
        val add = t.next(listPage!!)
        // Dropped to CREATED, as when the add page covers it, so its later return to RESUMED is
        // what the reload check watches.
        list.moveToState(Lifecycle.State.CREATED)
        val addPage = t.launch(add.action!!) { putExtras(add) }
        t.text("Laptop").performClick()
        t.text(t.str(UiR.string.save)).performClick()
        t.text(t.str(R.string.device_added_success))
        // The newly added address comes first, ahead of the one already saved.
        assertEquals(listOf("02:00:00:00:00:01", "02:00:00:00:00:00"), net.priorityDevices.toList())
        t.tapDialog(t.str(R.string.ok))
        t.waitFor { addPage.isFinishing }
        // The add page leaves IS_DEVICE_SAVED set for the list; the count of device reads is taken
        // before resuming so the wait below can spot a new one.
        assertTrue(appRule.app.runtimeState.getBoolState("IS_DEVICE_SAVED"))
        val reads = appRule.store.callsTo("GET", "qos/device/edit").size
        list.moveToState(Lifecycle.State.RESUMED)
        t.waitFor { appRule.store.callsTo("GET", "qos/device/edit").size > reads }
        // The list clears the flag once it has reloaded.
        assertFalse(appRule.app.runtimeState.getBoolState("IS_DEVICE_SAVED"))
    }

    @Test
    fun alexaIsLinkedWithLoginWithAmazonAndItsAppIdUpdated() {
        // The sign-in will succeed with code code-1 for client-1.
        AuthorizationManager.authorizeAs = AuthorizeResult("code-1", "client-1", "https://example.com/alexa")
        val page = service(t.str(R.string.alexa_name))
        t.tag(t.str(R.string.router_status_switch_btn)).performClick()
        t.tapDialog(t.str(R.string.yes))
        // A double tap on French updates the app id once.
        val french = generateSequence(t.text(t.str(UiR.string.french_subtext)).fetchSemanticsNode()) { it.parent }
            .first { SemanticsActions.OnClick in it.config }
        repeat(2) { french.config[SemanticsActions.OnClick].action!!.invoke() }
        t.text(t.str(R.string.will_be_install_shortly), substring = true)
        // single proves the authorization code was exchanged only once.
        val exchange = appRule.store.callsTo("POST", "auth/O2/token").single().body
        assertTrue(exchange, exchange.contains("grant_type=authorization_code") && exchange.contains("code=code-1"))
        // PKCE: the verifier sent with the code is the one whose challenge went to Login with Amazon.
        val verifier = exchange.substringAfter("code_verifier=").substringBefore('&')
        // The S256 method: the challenge is the unpadded URL-safe Base64 of the verifier's SHA-256
        // digest, compared with what the authorization request carried.
        val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        assertEquals(challenge, AuthorizationManager.lastRequest!!.codeChallenge)
        // One stored token entry, with language fr-CA from the French choice, shows the double tap
        // sent a single update.
        assertEquals(
            mapOf("appId" to "app-3", "token" to "refresh-code-1", "clientId" to "client-1", "routerId" to "router-01", "language" to "fr-CA"),
            net.alexaTokens.single(),
        )
        // Reopened, the service shows Alexa installed on the router.
        t.tapDialog(t.str(R.string.ok))
        t.waitFor { page.isFinishing }
        service(t.str(R.string.alexa_name))
        t.waitFor { compose.onAllNodes(hasTestTag(t.str(R.string.router_status_switch_btn)) and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // Reopening shows the switch on without adding a second token.
        assertEquals(1, net.alexaTokens.size)
    }

    @Test
    fun smartThingsIsInstalledAndOpensItsStorePage() {
        val page = service(t.str(R.string.smart_things))
        t.tag(t.str(R.string.router_status_switch_btn)).performClick()
        t.tapDialog(t.str(R.string.yes))
        t.text(t.str(R.string.will_be_install_shortly), substring = true)
        assertTrue(net.installed["router-01"].orEmpty().contains("3"))
        t.tapDialog(t.str(R.string.ok))
        // The link tag opens the store listing through an ACTION_VIEW intent recorded on the page.
        t.tag(t.str(UiR.string.link_txt)).performClick()
        assertEquals("market://details?id=com.samsung.android.oneconnect", t.next(page, Intent.ACTION_VIEW).dataString)
    }

    @Test
    fun smartThingsIsUninstalledFromTheRouter() {
        // Marked installed before launch, and the switch is waited on until it is on, so the tap
        // below turns it off.
        net.installed.getValue("router-01") += "3"
        t.launch("com.bradavo.networksui.RG_SERVICE") { putExtra("serviceKeyName", "sthub") }
        t.waitFor { compose.onAllNodes(hasTestTag(t.str(R.string.router_status_switch_btn)) and isOn()).fetchSemanticsNodes().isNotEmpty() }
        t.tag(t.str(R.string.router_status_switch_btn)).performClick()
        t.text(t.str(R.string.uninstall_preview), substring = true)
        t.tapDialog(t.str(R.string.yes))
        t.text(t.str(R.string.will_be_uninstall_shortly), substring = true)
        assertFalse(net.installed["router-01"].orEmpty().contains("3"))
    }

    @Test
    fun anArloCameraShowsItsDetails() {
        val list = t.launch("com.bradavo.networksui.ARLO_LIST_PAGE") { putExtra("arloRefId", NetworkRoutes.ARLO_USER); putExtra("arloRefEmail", "arlo@example.com") }
        t.text("Front door").performClick()
        val detail = t.next(list)
        // Relaunched with the detail intent's extras, since the started intent is only recorded.
        t.launch(detail.action!!) { putExtras(detail) }
        t.text("VMC4041P")
        t.text(t.str(UiR.string.v4_arlo_2kplan))
        t.text("Good")
    }

    @Test
    fun priorities404OnActivationOpensTheSpeedTest() {
        // The activation request answers 404 with this message; the screen must show it and, after
        // OK, open the speed test while QoS stays off.
        appRule.server.failOn("POST", "map/v1/mobile/qos/activate", 404, "No speed test result for the router")
        val page = t.launch("com.bradavo.networksui.MY_PRIORITIES")
        t.tag(t.str(R.string.myprior_switch_btn)).performClick()
        t.text("No speed test result for the router")
        t.tapDialog(t.str(R.string.ok))
        assertEquals("com.bradavo.networksui.BANDWIDTH_TEST_PAGE", t.next(page).action)
        assertFalse(net.qosOn)
    }

    @Test
    fun aServerErrorOnThePrioritiesSummaryIsShown() {
        // A 500 on the summary must bring up the generic junk_msg text.
        appRule.server.failOn("GET", "map/v2/mobile/qos/summary", 500, "QoS service down")
        t.launch("com.bradavo.networksui.MY_PRIORITIES")
        t.text(t.str(com.bradavo.baseui.R.string.junk_msg))
    }

    @Test
    fun alexaSignInSendsAPkceVerifierOfAtMost128Characters() {
        AuthorizationManager.authorizeAs = AuthorizeResult("code-1", "client-1", "https://example.com/alexa")
        service(t.str(R.string.alexa_name))
        t.tag(t.str(R.string.router_status_switch_btn)).performClick()
        t.tapDialog(t.str(R.string.yes))
        t.waitFor { appRule.store.callsTo("POST", "auth/O2/token").isNotEmpty() }
        // The verifier is the form body's value between code_verifier= and the next &; PKCE allows
        // 43 to 128 characters.
        val verifier = appRule.store.callsTo("POST", "auth/O2/token").single().body.substringAfter("code_verifier=").substringBefore('&')
        assertTrue(verifier, verifier.length in 43..128)
    }
}
