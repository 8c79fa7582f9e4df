/*
 * A file-private singleton callback that takes any String and does nothing with it.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkStringHandler2 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
