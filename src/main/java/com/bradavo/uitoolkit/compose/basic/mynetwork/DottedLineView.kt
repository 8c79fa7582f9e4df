/*
 * Draws dashed lines, vertical or horizontal, along the canvas midline by stepping a pixel
 * coordinate from zero and drawing one short round-capped segment per step.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

@Composable
fun VerticalDottedLine(
    modifier: Modifier = Modifier,
    color: Color = Color.Gray,
    dashWidth: Float = 4f,
    dashGap: Float = 4f
) {
    // Dash lengths and gaps are raw pixels, while the stroke width is 1dp converted to pixels.
    Canvas(modifier = modifier) {
        var y = 0f
        while (y < size.height) {

            drawLine(
                color = color,
                start = Offset(size.width / 2, y),
                end = Offset(size.width / 2, y + dashWidth),
                strokeWidth = 1.dp.toPx(),
                cap = StrokeCap.Round
            )

            // Example: width 4 and gap 4 on a height of 10 draw dashes starting at 0 and 8, and
            // the last one reaches 12, past the edge.
            y += dashWidth + dashGap
        }
    }
}

/**
 * Uses the same stepping as the vertical line, moving along x at half height.
 */
@Composable
fun HorizontalDottedLine(
    modifier: Modifier = Modifier,
    color: Color = Color.Gray,
    dashWidth: Float = 4f,
    dashGap: Float = 4f
) {
    Canvas(modifier = modifier) {
        var x = 0f
        while (x < size.width) {

            drawLine(
                color = color,
                start = Offset(x, size.height / 2),
                end = Offset(x + dashWidth, size.height / 2),
                strokeWidth = 1.dp.toPx(),
                cap = StrokeCap.Round
            )

            x += dashWidth + dashGap
        }
    }
}
