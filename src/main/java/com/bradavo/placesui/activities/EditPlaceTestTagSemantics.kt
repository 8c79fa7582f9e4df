/*
 * Semantics block that exposes the node's test tags as resource ids, so UI Automator can find
 * those nodes by their tags.
 */
package com.bradavo.placesui.activities

import androidx.compose.ui.semantics.testTagsAsResourceId

internal object EditPlaceTestTagSemantics : kotlin.jvm.functions.Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
