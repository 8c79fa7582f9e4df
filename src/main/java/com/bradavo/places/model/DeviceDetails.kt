/*
 * Serializable device record; defaults let decoding succeed when keys are absent, and string
 * fields also accept null.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceDetails(
  val deviceId: String? = "",
  val ifType: String? = "",
  val macAddr: String? = "",
  val name: String? = "",
  val status: String? = "",
  val subType: Int = 0,
  val type: Int = 0
)
