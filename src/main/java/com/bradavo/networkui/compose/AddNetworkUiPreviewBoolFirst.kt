/*
 * Singleton Boolean callback; the passed flag is ignored on every call.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewBoolFirst: (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
