/*
 * Singleton String callback whose invoke ignores the text it receives.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewStringFirst: (String) -> Unit {
    override fun invoke(p1: String) {}
}
