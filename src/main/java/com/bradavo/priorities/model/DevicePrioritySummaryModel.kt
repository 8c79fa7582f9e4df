/*
 * Serializable priority summary holding device status as text; like the other model, every field
 * has a default, so decoding tolerates omitted fields.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

@Serializable
data class DevicePrioritySummaryModel(
  var isPermanent: Boolean = false,
  var duration: String? = "",
  var deviceStatus: String? = ""
)
