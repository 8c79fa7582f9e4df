/*
 * Singleton no-argument dismiss callback that ignores every invocation and changes nothing.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object PreviewDismissAction : () -> Unit {
    override fun invoke() {
        Unit
    }
}
