/*
 * A file-private, stateless singleton callback that accepts any String, including an empty one,
 * and ignores it.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiNetworkStringHandler1 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
