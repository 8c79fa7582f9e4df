/*
 * A stateless singleton callback, visible only in this file, that accepts any Int and ignores it
 * without side effects.
 */
package com.bradavo.networkui.compose

private object EditNetworkUiIntHandler : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
