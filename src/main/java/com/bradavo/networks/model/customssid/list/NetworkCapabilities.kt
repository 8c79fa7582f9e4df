/*
 * Holds serializable capability data as flags, lists of encryption names and identifier strings,
 * every one optional.
 */
package com.bradavo.networks.model.customssid.list

import kotlinx.serialization.Serializable

/**
 * A key missing from the input decodes to its default here, while an explicit null in the input
 * stays null.
 */
@Serializable
data class NetworkCapabilities(
    val networkType: Int? = 0,
    val passWordModeSupported: Boolean? = false,
    val routerMac: String? = "",
    val supportedEncrypt24: List<String>? = listOf(),
    val supportedEncrypt5: List<String>? = listOf(),
    val supportedEncrypt6: List<String>? = listOf(),
    val supportedMultipleEncrypt24: List<String>? = listOf(),
    val supportedMultipleEncrypt5: List<String>? = listOf(),
    val supportedMultipleEncrypt6: List<String>? = listOf(),
    val supportsMultiple: Boolean? = false,
    val unsupportedChar: String? = "",
    val userId: String? = ""
)
