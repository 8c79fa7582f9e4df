/*
 * A stateless singleton callback, visible only in this file, that accepts any Boolean and does
 * nothing with it.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
