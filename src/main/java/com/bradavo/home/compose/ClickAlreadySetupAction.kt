/*
 * Callback object that forwards each invocation unchanged to the no-argument function passed at
 * construction.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal class ClickAlreadySetupAction(
    private val onClickAlreadySetup: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickAlreadySetup()
    }
}
