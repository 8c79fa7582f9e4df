/*
 * Same record as ConnectedTo, but nullable fields accept explicit nulls; absent fields still
 * default to empty strings.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectedToRouter(
    val `interface`: String? = "",
    val routerId: String? = "",
    val routerMac: String? = ""
)
