/*
 * Wraps a Painter so that it draws with a stored alpha and colour filter. The values set at
 * creation are replaced by whatever the drawing code later applies. Both factory functions build
 * the same private ForwardingPainter, which reports the wrapped painter's intrinsic size and draws
 * it with the stored values.
 */
package com.bradavo.uitoolkit.compose.utils

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

class ImageUtils {
    companion object {
        // Wraps a painter so that it draws with the given tint and alpha (placeholder/error images of AsyncImage).
        fun forwardingPainter(
            painter: Painter,
            alpha: Float = 1f,
            colorFilter: ColorFilter? = null
        ): Painter = ForwardingPainter(painter, alpha, colorFilter)

        /**
         * Without a JvmName, this extension would compile to the same JVM signature as the plain
         * function above (a Painter, then alpha, then the filter).
         */
        @JvmName("forwardingPainterOf")
        fun Painter.forwardingPainter(alpha: Float = 1f, colorFilter: ColorFilter? = null): Painter =
            ForwardingPainter(this, alpha, colorFilter)
    }

    private class ForwardingPainter(
        private val painter: Painter,
        private var alpha: Float,
        private var colorFilter: ColorFilter?
    ) : Painter() {
        override val intrinsicSize: Size get() = painter.intrinsicSize

        /**
         * Returning true tells Painter that this class applies the alpha itself. The value is
         * stored and passed to draw, not applied through a layer.
         */
        override fun applyAlpha(alpha: Float): Boolean {
            this.alpha = alpha
            return true
        }

        override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
            this.colorFilter = colorFilter
            return true
        }

        /**
         * Draws the wrapped painter at this painter's current size, so the wrapper scales it like
         * any other painter.
         */
        override fun DrawScope.onDraw() {
            with(painter) { draw(size, alpha, colorFilter) }
        }
    }
}
