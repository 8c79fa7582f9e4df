/*
 * Singleton String callback object with an empty invoke that ignores its input.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewStringThird : (String) -> Unit {
    override fun invoke(p1: String) {}
}
