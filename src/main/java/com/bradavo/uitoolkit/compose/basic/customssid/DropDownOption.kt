/*
 * Holds a dropdown entry's label and whether it can be picked, which is true by default.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

data class DropDownOption(
    val name: String,
    val isSelectable: Boolean = true,
)
