/*
 * Singleton no-argument callback that does nothing when invoked and returns Unit.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object StepUIEmptyAction : () -> Unit {
    override fun invoke() {
        Unit
    }
}
