/*
 * Semantics block that sets testTagsAsResourceId to true, so Compose test tags under the modified
 * node are exposed as view resource IDs.
 */
package com.bradavo.networkui.activities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object MyNetworkActivityOnCreate1 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
