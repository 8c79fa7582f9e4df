/*
 * Holds scale factors and offsets for each axis; every value defaults to zero.
 */
package com.bradavo.home.activities.scandevice.model

data class CoordinatesTransformUiModel(
    val scaleX: Float = 0f,
    val scaleY: Float = 0f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
)
