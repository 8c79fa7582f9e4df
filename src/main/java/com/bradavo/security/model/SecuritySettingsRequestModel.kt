/*
 * Serializable request holding a nullable security settings list, empty by default.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class SecuritySettingsRequestModel (

    var securitySettings: List<SecuritySetting>? = emptyList()
)
