/*
 * A callback taking a Boolean that ignores its argument and does nothing.
 */
package com.bradavo.thingsui.compose

internal object ThingsDetailsUiLambda2 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
