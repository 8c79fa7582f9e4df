/*
 * Semantics block that exposes Compose test tags as resource IDs, so UI automation tools outside
 * Compose can find tagged nodes.
 */
package com.bradavo.settingsui.activities

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object TestTagsAsResourceIdSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
