/*
 * Serializable pairing of a nullable device id with a type string, both empty by default.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class ChangeDeviceTypeModel(
    var deviceId: String? = "",
    var type: String = ""
)
