/*
 * Semantics block that turns on setTestTagsAsResourceId, so Compose test tags in the subtree it is
 * applied to are exposed as view resource ids.
 */
package com.bradavo.networkui.activities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.setTestTagsAsResourceId

class ViewEquipmentTestTagsSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        it: SemanticsPropertyReceiver
    ) {
        it.setTestTagsAsResourceId = true
    }
}
