/*
 * Semantics block that sets testTagsAsResourceId, so Compose test tags in this subtree are exposed
 * as view resource IDs for UI automation tools.
 */
package com.bradavo.home.activities.scandevice

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

object RouterConfigurationTestTagsLambda : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
