/*
 * A semantics block that turns on testTagsAsResourceId, so Compose test tags are exposed as
 * resource IDs to UI testing tools such as UI Automator.
 */
package com.bradavo.settingsui.activities

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object TestTagsAsResourceId : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
