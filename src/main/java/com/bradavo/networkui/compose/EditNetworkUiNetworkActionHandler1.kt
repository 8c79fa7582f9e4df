/*
 * A stateless singleton callback, visible only in this file, that takes no arguments and does no
 * work.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkActionHandler1 : () -> Unit {
    override fun invoke() = Unit
}
