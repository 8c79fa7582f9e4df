package com.bradavo.networkui.activities

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes Compose test tags as Android resource ids for UI automation.
internal object RGServiceActivityOnCreate11Semantics : Function1<SemanticsPropertyReceiver, Unit> {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Test tags become resource ids, so UI automation can find nodes by tag.
        semantics.testTagsAsResourceId = true
    }
}
