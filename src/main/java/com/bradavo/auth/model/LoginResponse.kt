package com.bradavo.auth.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization can decode payloads that omit any key;
 * isBradavoDevice defaults to true when absent.
 */
@Serializable
data class LoginResponse(
    var access_token: String = "",
    var token: String = "",
    var email: String = "",
    var userId: String = "",
    var deviceId: String = "",
    var routerOnboardedCounter: Int = 0,
    var spid: String = "",
    var spId: String = "",
    var serverInfo: ServerInfoEntity = ServerInfoEntity(),
    var locale: String = "",
    var referrer: String = "",
    var orgId: String = "",
    var isBradavoDevice: Boolean = true
)
