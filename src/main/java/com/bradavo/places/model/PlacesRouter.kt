/*
 * Serializable router record; every field is a nullable String defaulting to empty.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

@Serializable
data class PlacesRouter(
    var routerId: String? = "",
    var name: String? = "",
    var routerMac: String? = "",
    var status: String? = "",)
