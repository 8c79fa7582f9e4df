/*
 * Singleton no-argument callback; invoking it does nothing and returns Unit.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewActionFirst: () -> Unit {
    override fun invoke() {}
}
