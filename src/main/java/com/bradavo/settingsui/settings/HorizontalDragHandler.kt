/*
 * Feeds horizontal drag deltas into offsetX, keeping it between -maxOffset and 0, and on release
 * either keeps or clears the offset.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.handleOffsetDrag(
    maxOffset: Float,
    offsetX: MutableFloatState
) {
    detectHorizontalDragGestures(
        // Snap back closed unless dragged past half of the reveal width
        onDragEnd = { if (offsetX.floatValue > -maxOffset / 2) offsetX.floatValue = 0f },
        onHorizontalDrag = { _, dragAmount -> offsetX.floatValue = (offsetX.floatValue + dragAmount).coerceIn(-maxOffset, 0f) }
    )
}
