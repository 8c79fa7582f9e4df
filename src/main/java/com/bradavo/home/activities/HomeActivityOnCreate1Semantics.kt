/*
 * Semantics block that sets testTagsAsResourceId to true, so UI tests can find Compose test tags
 * as resource ids.
 */
package com.bradavo.home.activities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object HomeActivityOnCreate1Semantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        with(receiver) { testTagsAsResourceId = true }
    }
}
