/*
 * Semantics block that publishes the given ConstraintLayout measurer as the node's design info
 * provider, which layout inspection tooling reads.
 */
package com.bradavo.networkui.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

data class ViewEquipmentUiDesignInfo(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
