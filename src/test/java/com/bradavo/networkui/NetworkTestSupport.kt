package com.bradavo.networkui

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.bradavo.testing.ScreenSupport

/** What the network tests share: starting screens by their action, waiting, finding nodes. */
class NetworkTestSupport(compose: ComposeTestRule) : ScreenSupport(compose) {
    fun tag(tag: String): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[0]
    }

    fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor { shown(text, substring) }
        return compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)[0]
    }

    /** Taps a GenericDialog's [button] and lets its 400 ms dismiss delay pass on Compose's clock. */
    fun tapDialog(button: String) {
        text(button)
        compose.onAllNodesWithText(button).onLast().performClick()
        compose.mainClock.advanceTimeBy(1_000)
    }

    /** A guest network (eventId "event-9") as the stand-in keeps it. */
    fun guest(ssid: String) = buildJsonObject {
        put("eventId", "event-9"); put("ssid", ssid); put("password", "Guest1234"); put("encryptionType", 1); put("type", 1)
        put("isIndefinite", true)
    }
}
