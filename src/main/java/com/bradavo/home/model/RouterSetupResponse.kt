/*
 * Carries router setup details decoded through kotlinx.serialization.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings, false, or
 * ServerInfoEntity().
 */
@Serializable
data class RouterSetupResponse(
    var routerId:String = "",
    var secureOnboarding:Boolean = false,
    var isBradavoDevice:Boolean = false,
    var orgId:String = "",
    var spid:String = "",
    var serviceProviderName:String = "",
    var referrer: String = "",
    var serverInfo: ServerInfoEntity = ServerInfoEntity()
)
