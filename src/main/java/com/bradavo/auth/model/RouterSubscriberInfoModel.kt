/*
 * Serializable router subscriber identifiers; each nullable field defaults to an empty string.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterSubscriberInfoModel(
    var subscriberId: String? = "",
    var fsan: String? = "",
    var orgId: String? = "",
    var spId: String? = ""
)
