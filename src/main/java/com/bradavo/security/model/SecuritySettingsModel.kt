/*
 * Serializable wrapper holding a nullable count (default zero) and a nullable list of
 * SecuritySetting entries (default empty).
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class SecuritySettingsModel(
    var count: Int? = 0,
    var data: List<SecuritySetting> ?= listOf()
)
