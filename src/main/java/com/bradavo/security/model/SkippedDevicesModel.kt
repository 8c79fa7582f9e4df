package com.bradavo.security.model

import kotlinx.serialization.Serializable

/**
 * One device of the skip station list (written from its callers: SecuritySkipDevicesUI and
 * SecuritySkipDevicesActivity). Every field has a default, so absent keys decode.
 */
@Serializable
data class SkippedDevicesModel(
    val deviceId: String? = "",
    val mac: String? = "",
    val mdm_user_id: String? = "",
    val name: String? = "",
    val platform: String? = "",
    val type: String? = "0",
    var skip: Boolean = false
)
