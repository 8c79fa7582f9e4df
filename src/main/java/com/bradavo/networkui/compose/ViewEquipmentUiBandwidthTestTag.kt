/*
 * Semantics block that sets the node's test tag to the bandwidth test ID held by this instance.
 */
package com.bradavo.networkui.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal data class ViewEquipmentUiBandwidthTestTag(private val bandwidthTestID: String): Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = bandwidthTestID
    }
}
