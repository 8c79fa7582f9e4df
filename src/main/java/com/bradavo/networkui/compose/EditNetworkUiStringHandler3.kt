/*
 * A file-private, stateless singleton callback that ignores whatever String it is given.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiStringHandler3 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
