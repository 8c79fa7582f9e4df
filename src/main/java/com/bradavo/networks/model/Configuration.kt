package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON decode to these values; the
 * slash-containing SerialNames map JSON keys that cannot be Kotlin identifiers.
 */
@Serializable
data class Configuration(
    @SerialName("RG") val RG: RG = RG(),
    @SerialName("SecurityOff") val SecurityOff: SecurityOff = SecurityOff(),
    @SerialName("WAP") val WAP: WAP = WAP(),
    @SerialName("WPA/WPA2-PSK") val WPA_WPA2_PSK: WPAWPA2PSK = WPAWPA2PSK(),
    @SerialName("WPA2-PSK") val WPA2_PSK: WPA2PSK = WPA2PSK(),
    @SerialName("WPA2/WPA3-PSK") val WPA2_WPA3_PSK: WPA2WPA3PSK = WPA2WPA3PSK(),
    @SerialName("WPA3-PSK") val WPA3_PSK: WPA2PSK = WPA2PSK(),
    val execTimeout: Int? = 0,
    val formElement: FormElement = FormElement(),
    val needTimer: Boolean? = false,
    val supported: Boolean? = false,
    val urlAppendix: String? = "",
    val valueList: List<String>? = listOf()
)
