/*
 * Serializable server address, port and path, all strings defaulting to empty.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerInfoEntity(
    var address : String = "",
    var port : String = "",
    var path : String = ""
)
