/*
 * Serializable record of four optional strings; missing keys decode to empty strings, while
 * explicit nulls stay null.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

@Serializable
data class CustomSsidDeleteResponse(
    val correlationId: String? = "",
    val name: String? = "",
    val networkType: String? = "",
    val routerMac: String? = ""
)
