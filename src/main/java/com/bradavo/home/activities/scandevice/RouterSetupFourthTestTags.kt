/*
 * Used as a semantics block, it turns on testTagsAsResourceId for that node, so view-based tools
 * such as UI Automator can find Compose test tags.
 */
package com.bradavo.home.activities.scandevice

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Exposes test tags as resource IDs.
 */
internal object RouterSetupFourthTestTags :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
