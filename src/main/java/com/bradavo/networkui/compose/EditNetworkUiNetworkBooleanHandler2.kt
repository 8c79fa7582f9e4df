/*
 * A file-private singleton callback that receives a Boolean and does nothing with it.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkBooleanHandler2 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
