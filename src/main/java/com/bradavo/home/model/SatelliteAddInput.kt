/*
 * Serializable input for adding a satellite; every field defaults to empty, so decoding tolerates
 * absent keys.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class SatelliteAddInput(
    val rgRouterId: String = "",
    val macAddr: String = "",
    val fsn: String = "",
    val sn: String = "",
    val name: String = ""
)
