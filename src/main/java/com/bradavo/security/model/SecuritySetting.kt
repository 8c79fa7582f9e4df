/*
 * Serializable record of an integer type, a nullable name and an on/off flag; every field has a
 * default, so decoding tolerates omitted keys.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class SecuritySetting (
    var type: Int = 0,
    var name: String? = "",
    var enabled: Boolean = false
)
