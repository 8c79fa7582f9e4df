/*
 * Serializable count plus device list; absent keys decode as zero and an empty list.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

@Serializable data class DeviceListNotBelongToPlaceModelResponse(
  val count: Int = 0,
  val devices: List<DeviceDetails> = listOf()
)
