/*
 * Holds an upload URL, upload size and download URL, read from JSON keys of the same names.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key leaves its field as an empty string, while an explicit JSON null sets the field to
 * null.
 */
@Serializable
data class BradavoTr143Servers(
    @SerialName("uploadUrl")
    var uploadUrl:String? = "",
    @SerialName("uploadSize")
    var uploadSize:String? = "",
    @SerialName("downloadUrl")
    var downloadUrl:String? = ""
)
