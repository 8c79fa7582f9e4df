/*
 * Singleton no-argument callback that performs no work when it is invoked.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object StepUIPreviewAction3 : () -> Unit {
    override fun invoke() {
        Unit
    }
}
