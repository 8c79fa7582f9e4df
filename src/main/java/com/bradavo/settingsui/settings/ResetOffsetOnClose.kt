/*
 * Sets the given offset state back to zero each time it runs.
 */
package com.bradavo.settingsui.settings

import androidx.compose.runtime.MutableFloatState

private class ResetOffsetOnClose(private val offsetX: MutableFloatState) : () -> Unit {
    override fun invoke() {
        offsetX.floatValue = 0f
    }
}
