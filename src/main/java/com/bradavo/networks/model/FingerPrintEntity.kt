/*
 * Mutable model and vendor strings, serializable with kotlinx.serialization.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let decoding succeed when either field is absent.
 */
@Serializable
data class FingerPrintEntity(
    var model: String = "",
    var vendor: String = ""

)
