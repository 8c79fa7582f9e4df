/*
 * Turns the float offset state into an integer x offset, with y fixed at 0; density is ignored.
 */
package com.bradavo.settingsui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@Suppress("MagicNumber")
private class OffsetFromState(private val offsetX: MutableFloatState) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // Rounds to the nearest pixel, so -12.6 becomes -13.
        return IntOffset(offsetX.floatValue.roundToInt(), 0)
    }
}
