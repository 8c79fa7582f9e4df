/*
 * A file-private, stateless singleton callback that accepts either Boolean value and discards it.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkBooleanHandler1 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
