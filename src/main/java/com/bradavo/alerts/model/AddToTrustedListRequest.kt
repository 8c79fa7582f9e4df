/*
 * Serializable payload of five string fields; each defaults to empty, so decoding tolerates
 * missing fields.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

@Serializable
data class AddToTrustedListRequest (
    var type: String = "",
    var notifId: String = "",
    var signatureId: String = "",
    var url: String = "",
    var message: String = ""
)
