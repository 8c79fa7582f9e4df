/*
 * Semantics block that exposes Compose test tags as resource ids, so tools that find views by
 * resource id can also locate these nodes.
 */
package com.bradavo.networkui.activities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.setTestTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Exposes the compose test tags as resource ids
@Suppress("IllegalIdentifier", "FunctionName")
private object AddNetworkActivityTestTags : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Applies to the node that carries this semantics block.
        p1.setTestTagsAsResourceId(true)
    }
}
