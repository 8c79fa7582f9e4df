package com.bradavo.uitoolkit.compose.reorder.library.draggable

/**
 * Says how far to scroll while a dragged item sticks out of the viewport by [overflow] pixels
 * (negative past the start, positive past the end). The default scrolls by the overflow.
 */
fun interface Autoscroller {
    fun scrollDistance(overflow: Float): Float
}
