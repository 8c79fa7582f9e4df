/*
 * Callback object that forwards each invocation unchanged to the onClickSetup function it was
 * built with.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal class ClickSetupAction(
    private val onClickSetup: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickSetup()
    }
}
