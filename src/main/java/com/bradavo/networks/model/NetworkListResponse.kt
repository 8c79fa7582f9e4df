/*
 * Decodes a network list payload into an active count and SSID entries, which default to zero and
 * an empty list when absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkListResponse(
  val activeCount: Int = 0,
  @SerialName("primary-operator-ssid") val ssidList: MutableList<PrimaryOperatorSsid> = mutableListOf()
)
