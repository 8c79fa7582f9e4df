/*
 * Singleton no-argument callback whose invocation has no effect at all.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object StepUIPreviewAction1 : () -> Unit {
    override fun invoke() {
        Unit
    }
}
