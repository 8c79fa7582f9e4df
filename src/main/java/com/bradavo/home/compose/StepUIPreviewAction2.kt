/*
 * Singleton no-argument callback that ignores each call and returns Unit.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object StepUIPreviewAction2 : () -> Unit {
    override fun invoke() {
        Unit
    }
}
