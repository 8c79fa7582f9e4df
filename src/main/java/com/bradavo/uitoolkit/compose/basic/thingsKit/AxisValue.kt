/*
 * Pairs a numeric Long value with a string naming its data type.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

data class AxisValue(
    val value: Long,
    val dataType: String
)
