/*
 * Wraps a no-argument callback and forwards each invocation to it unchanged.
 */
package com.bradavo.thingsui.compose

internal class ThingsDetailsUiOnBackClickLambda(
    private val onBackClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        this.onBackClick.invoke()
    }
}
