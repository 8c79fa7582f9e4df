/*
 * Holds an error type and description, each falling back to its default when missing from decoded
 * input.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeedtestStartResponseModel(
    var errorType : String = "",
    var errorDesc : String = ""
)
