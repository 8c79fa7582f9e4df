/*
 * Singleton Boolean callback object whose invoke discards its argument entirely.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewBoolSecond: (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
