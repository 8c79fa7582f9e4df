/*
 * Singleton no-argument callback whose invocation has no effect and returns Unit.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        Unit
    }
}
