/*
 * Serializable pair of ids: profileId may be null but deviceId cannot, and both default to empty.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class MoveDevicePCModel(
  var profileId: String? = "",
  var deviceId: String = "",
)
