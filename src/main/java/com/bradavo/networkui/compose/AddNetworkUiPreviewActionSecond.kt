/*
 * Singleton no-argument callback whose empty invoke has no side effects.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewActionSecond: () -> Unit {
    override fun invoke() {}
}
