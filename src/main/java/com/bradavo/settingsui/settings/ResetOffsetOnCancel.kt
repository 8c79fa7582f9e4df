/*
 * Callback that resets the shared horizontal offset state to zero when invoked.
 */
package com.bradavo.settingsui.settings

import androidx.compose.runtime.MutableFloatState

@Suppress("MagicNumber")
private class ResetOffsetOnCancel(private val offsetX: MutableFloatState) : () -> Unit {
    override fun invoke() {
        offsetX.floatValue = 0f
    }
}
