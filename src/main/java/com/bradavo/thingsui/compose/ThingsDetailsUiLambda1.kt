/*
 * A callback taking an Int that ignores its argument and does nothing.
 */
package com.bradavo.thingsui.compose

internal object ThingsDetailsUiLambda1 : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
