/*
 * Serializable response pairing routerMac with a SecuritySettingsModel; both are nullable but
 * default to non-null values.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class SecuritySettingsResponseModel(

    var routerMac: String? = "",
    var securitySettings: SecuritySettingsModel? = SecuritySettingsModel()
)
