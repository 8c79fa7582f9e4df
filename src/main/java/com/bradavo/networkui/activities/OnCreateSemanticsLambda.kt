/*
 * Semantics block that sets testTagsAsResourceId to true, so Compose test tags are exposed as
 * resource IDs to UI testing tools.
 */
package com.bradavo.networkui.activities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

class OnCreateSemanticsLambda : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver){
        semantics.testTagsAsResourceId = true
    }
}
