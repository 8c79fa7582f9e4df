/*
 * Serializable holder for one nullable deviceId string, which defaults to empty when omitted.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class InternetAccessModel(
  var deviceId: String? = "",
)
