/*
 * Singleton two-argument callback that ignores both the flow number and text passed in.
 */
package com.bradavo.home.compose

@Suppress("UNUSED")
internal object PreviewOptionSelectedAction : (Int, String) -> Unit {
    override fun invoke(flow: Int, nextSteps: String) {
        Unit
    }
}
