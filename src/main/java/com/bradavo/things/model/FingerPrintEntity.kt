/*
 * Serializable pair of nullable model and vendor strings, both defaulting to empty.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class FingerPrintEntity(
  var model: String? = "",
  var vendor: String? = "",
)
