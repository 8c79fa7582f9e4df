/*
 * Serializable priority settings with two device lists; every field has a default, so decoding
 * accepts input that omits any of them.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

@Serializable
data class DevicePriorityModel(
  var isPermanent: Boolean = false,
  var duration: String? = "",
  var selectedDevices: List<PriorityDeviceModel>? = listOf(),
  var currentDevices: List<PriorityDeviceModel>? = listOf(),
)
