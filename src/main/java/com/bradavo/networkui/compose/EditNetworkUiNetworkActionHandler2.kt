/*
 * A file-private, stateless, no-argument singleton callback that does nothing and returns Unit.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkActionHandler2 : () -> Unit {
    override fun invoke() = Unit
}
