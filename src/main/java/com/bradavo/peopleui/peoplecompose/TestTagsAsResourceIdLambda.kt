/*
 * A semantics block that sets testTagsAsResourceId on its receiver, so test tags are exposed as
 * view resource ids.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagsAsResourceIdLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
