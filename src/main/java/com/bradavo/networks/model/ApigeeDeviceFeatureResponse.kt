/*
 * Holds a device's feature and mode description decoded by kotlinx.serialization, with every field
 * nullable and defaulted.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Defaults fill in only missing keys, so an explicit null in the input still decodes as null.
 */
@Serializable
data class ApigeeDeviceFeatureResponse(
    val bMduMode: Boolean? = false,
    val bSmbMode: Boolean? = false,
    val dataModelName: String? = "",
    val modelName: String? = "",
    val opMode: String? = "",
    val opRole: String? = "",
    val productClass: String? = "",
    val productFamily: String? = "",
    val properties: List<Property>? = emptyList(),
    val softwareVersion: String? = ""
)
