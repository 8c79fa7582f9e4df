/*
 * A file-private singleton callback that accepts any String and returns Unit without doing
 * anything.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiStringHandler2 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
