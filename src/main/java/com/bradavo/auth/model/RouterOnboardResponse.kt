/*
 * Models a serializable router onboarding reply whose fields are all optional.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to defaults; isBradavoDevice alone defaults to true.
 */
@Serializable
data class RouterOnboardResponse(
    var routerId: String = "",
    var secureOnboarding: Boolean = false,
    var isBradavoDevice: Boolean = true,
    var orgId: String = "",
    var spid: String = "",
    var serviceProviderName: String = "",
    var referrer: String = "",
)
