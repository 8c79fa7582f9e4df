package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

/**
 * Data class representing a dropdown option
 *
 * @property name The name of the dropdown option
 * @property isSelectable Boolean flag that determines the selectable behavior of the option
 * */
data class DropDownOption(
  val name: String,
  val isSelectable: Boolean = true,
)
