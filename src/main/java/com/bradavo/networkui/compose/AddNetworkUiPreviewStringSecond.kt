/*
 * Singleton String callback; calling it with any string has no effect.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewStringSecond: (String) -> Unit {
    override fun invoke(p1: String) {}
}
