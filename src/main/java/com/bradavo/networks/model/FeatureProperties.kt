/*
 * Serializable record of a feature's name, result type and support flag; every property has a
 * default, so missing keys still decode.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class FeatureProperties(
    var featureName: String? = "",
    var resultType: String? = "",
    var supported: Boolean? = false
)
