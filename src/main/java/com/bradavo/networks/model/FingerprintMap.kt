package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/*
* Data class for Fingerprint Map data type.
* */
@Serializable
data class FingerprintMap(
    val model: String?="",
    val vendor: String?=""
)
