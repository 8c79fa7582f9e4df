/*
 * Forwards each invocation straight to the wrapped callback and adds no behaviour.
 */
package com.bradavo.thingsui.compose

internal class ThingsDetailsUiOnEditClickLambda(
    private val onEditClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        this.onEditClick.invoke()
    }
}
