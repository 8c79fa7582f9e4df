/*
 * Immutable device record where every field has a default, so PersonAddEntity() needs no
 * arguments.
 */
package com.bradavo.uitoolkit.compose.models

data class PersonAddEntity(
  val deviceId: String = "",
  val macAddr: String = "",
  val name: String = "",
  val ifType: String = "",
  val ipAddress: String = "",
  val isOnline: Boolean = false,
  val type: Int = 0
)
