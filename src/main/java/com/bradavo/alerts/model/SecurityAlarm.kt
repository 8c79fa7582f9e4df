/*
 * Holds one security alarm's descriptive fields as mutable nullable strings that
 * kotlinx.serialization can encode and decode.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

/**
 * When decoding, fields missing from the input default to empty strings, while an explicit null
 * stays null.
 */
@Serializable
data class SecurityAlarm (
    var type: String? = "",
    var targetStaName: String? = "",
    var action: String? = "",
    var profileName: String? = "",
    var message: String? = "",
    var file: String? = "",
    var url: String? = "",
    var signatureId: String? = "",
    var sourceIp: String? = "",
    var categoryName: String? = ""
)
