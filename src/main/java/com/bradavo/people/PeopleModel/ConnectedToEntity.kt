/*
 * Serializable record of the router a device connects to; the JSON key interface maps to
 * interfaceConn, and empty defaults cover absent keys.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("ConnectedToEntity")
@Serializable
data class ConnectedToEntity(
    var routerId: String = "",
    var routerMac: String = "",
    @SerialName("interface") var interfaceConn: String = "")
