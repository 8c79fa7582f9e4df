/*
 * A file-private singleton callback that accepts a String and performs no action.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiStringHandler4 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
