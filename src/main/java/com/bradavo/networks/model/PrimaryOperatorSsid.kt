/*
 * Holds one SSID record for kotlinx.serialization, with defaults so absent keys decode as empty
 * strings or false. The camel-case getters have no backing fields, so they only alias the
 * capitalized values and are not serialized.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class PrimaryOperatorSsid(
    val BasicAuthenticationMode: String = "",
    val BasicEncryptionModes: String = "",
    val BeaconType: String = "",
    val Enable: String = "",
    val IEEE11iAuthenticationMode: String = "",
    val IEEE11iEncryptionModes: String = "",
    val SSID: String = "",
    val SSIDAdvertisementEnabled: String = "",
    val SSIDName: String = "",
    val WPAAuthenticationMode: String = "",
    val WPAEncryptionModes: String = "",
    val freqBand: String = "",
    val id: String = "",
    val isInL2Bridge: Boolean = false
) {
    // The screens read these keys in camel case.
    @get:JvmName("enableValue") val enable: String get() = Enable
    /**
     * Needs no JvmName because getSsid differs from getSSID, whereas enable and beaconType would
     * otherwise clash with getEnable and getBeaconType.
     */
    val ssid: String get() = SSID
    val ssidName: String get() = SSIDName
    @get:JvmName("beaconTypeValue") val beaconType: String get() = BeaconType
}
