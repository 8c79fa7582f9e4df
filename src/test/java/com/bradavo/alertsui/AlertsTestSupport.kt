package com.bradavo.alertsui

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.bradavo.testing.AppRule
import com.bradavo.testing.ScreenSupport
import stubs.server.routes.HomeRoutes

/** What the alerts and security tests share: starting screens by their action, waiting and finding. */
class AlertsTestSupport(private val appRule: AppRule, compose: ComposeTestRule) : ScreenSupport(compose) {
    val store get() = appRule.store

    init {
        onFail = { "calls: " + store.calls.joinToString { "${it.method} ${it.path}?${it.query}" } }
    }

    /** Signed in (on the device the stand-in's dashboard names, so the home screen keeps the login), starts the Activity the manifest gives [action], as the app's own Intents do. */
    override fun launch(action: String, extras: Intent.() -> Unit): Activity {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        return super.launch(action, extras)
    }

    fun tag(tag: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[index]
    }

    fun text(text: String, index: Int = 0, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithText(text, substring, useUnmergedTree = true)[index]
    }

    /** Waits until [pathEnd] has been read [times] times and the screen has no progress dialog left. */
    fun loaded(pathEnd: String, times: Int) =
        waitFor { gets(pathEnd).size >= times && compose.onAllNodesWithTag("progress_dialog").fetchSemanticsNodes().isEmpty() }

    /** The GET calls to [pathEnd] so far, by their query. */
    fun gets(pathEnd: String) = store.callsTo("GET", pathEnd).map { it.query }
}
