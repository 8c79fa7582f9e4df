/*
 * Semantics callback that turns on testTagsAsResourceId, so Compose test tags in that subtree are
 * exposed as view resource IDs to UI automation tools.
 */
package com.bradavo.networkui.activities

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object TestTagsAsResourceId : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
