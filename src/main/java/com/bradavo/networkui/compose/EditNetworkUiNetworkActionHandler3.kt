/*
 * A file-private singleton callback with no parameters; calling it has no effect and yields Unit.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkActionHandler3 : () -> Unit {
    override fun invoke() = Unit
}
