/*
 * A file-private, stateless singleton callback that receives a String and discards it without side
 * effects.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiStringHandler1 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
