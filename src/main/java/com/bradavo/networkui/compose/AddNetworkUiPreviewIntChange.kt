/*
 * Singleton Int callback; any value, including negatives or zero, is ignored.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewIntChange : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
