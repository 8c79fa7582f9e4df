/*
 * Carries place and router naming fields; keys missing when decoded become empty strings.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNameResponseModel(
    val placeName: String = "",
    val routerId: String = "",
    val routerName: String = ""
)
