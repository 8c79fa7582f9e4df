/*
 * Holds the responses fetched for one network and turns them into display strings for the SSID,
 * password and security type. When isBradavoDevice is true it reads the router's primary SSID
 * data; otherwise it reads the matching entry of the Apigee network list. Those Apigee lookups key
 * on the ssidName field, so that field must be set before the getters are called. Each getter
 * returns an empty string when a response or field it needs is null.
 */
package com.bradavo.networkui.uimodels

import android.content.Context

import com.bradavo.networks.model.ApigeeDeviceFeatureResponse
import com.bradavo.networks.model.ApigeeNetworkPasswordResponse
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.PrimaryOperatorSsid
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networkui.R
import com.bradavo.networkui.utils.ApigeeFeaturePropertyUtils

data class NetworkDetailUiModel(
    var routerSsidPrimaryResponseModel: RouterSsidPrimaryResponseModel? = RouterSsidPrimaryResponseModel(),

    var routerEncryptionTypeResponse: RouterEncryptionTypeResponse? = RouterEncryptionTypeResponse(),

    var deviceFeatureResponse: ApigeeDeviceFeatureResponse? = ApigeeDeviceFeatureResponse(),

    var apigeeNetworksResult: NetworkListResponse? = NetworkListResponse(),

    var apigeeNetworkPasswordResponse: ApigeeNetworkPasswordResponse? = ApigeeNetworkPasswordResponse(),

    var isBradavoDevice: Boolean = true,

    var ssid: String = "",

    var ssidName: String = ""
) {
    fun getDisplaySsid(): String {
        return if (isBradavoDevice) {
            routerSsidPrimaryResponseModel?.primary?.ssid ?: ""
        } else {
            getApigeeSsid()?.ssid ?: ""
        }
    }

    fun getIdForApigeeNetwork(): String {
        return getApigeeSsid()?.id ?: ""
    }

    private fun getApigeeSsid(): PrimaryOperatorSsid? {
        val ssidList = apigeeNetworksResult?.ssidList ?: return null
        // Case-sensitive match on ssidName: if names repeat, the first entry wins, and if none
        // match, the result is null.
        return ssidList.firstOrNull { it.ssidName == ssidName }
    }

    fun getPassword(): String {
        return if (isBradavoDevice) {
            routerSsidPrimaryResponseModel?.primary?.password ?: ""
        } else {
            val prConfig = apigeeNetworkPasswordResponse?.PRConfig ?: return ""
            val passphrase = prConfig.KeyPassphrase
            // An empty passphrase gives the same result as a missing PRConfig.
            if (passphrase.isNullOrEmpty()) return ""
            passphrase
        }
    }

    fun getSecurityType(context: Context, index: Int, ssidName: String): String {
        return if (!isBradavoDevice) {
            val beaconType = getBeaconType()
            val value = ApigeeFeaturePropertyUtils.getApigeeEncryptionTypeDisplayValue(
                beaconType,
                deviceFeatureResponse?.properties
            )

            if (!value.isNullOrEmpty()) {
                // For example, a display value of "WPA2-PSK" becomes "WPA2-Personal".
                value.replace("PSK", "Personal")
            } else {
                ""
            }
        } else {
            routerSsidPrimaryResponseModel?.primary?.encryptType?.let { encryptType ->
                mapEncryptTypeToName(encryptType, context)
            } ?: ""
        }
    }

    private fun getBeaconType(): String {
        val result = apigeeNetworksResult?.ssidList
        // Unlike getApigeeSsid, this match ignores case. When no entry matches, toString() on the
        // null beaconType returns the text "null" rather than an empty string.
        return result?.find { it.ssidName.equals(ssidName, ignoreCase = true) }?.beaconType.toString()
    }

    private fun mapEncryptTypeToName(encryptType: String, context: Context, ssidName: String? = null): String {
        if (isBradavoDevice.not())
            return getBeaconType()

        // encryptType is numeric text such as "1". Non-numeric text yields "", and a number with
        // no matching entry in the types list also yields "".
        val type = encryptType.toIntOrNull() ?: return ""
        return routerEncryptionTypeResponse?.types
            ?.find { it.value == type }
            ?.let { getDescription(context, it.value, it.description) } ?: ""
    }

    private fun getDescription(
        context: Context,
        value: Int,
        description: String?
    ): String {
        // Codes 0, 1, 2 and 4 map to localized strings. Any other code, such as 3, falls back to
        // the description from the response.
        return when (value) {
            0 -> context.getString(R.string.none)
            1 -> context.getString(R.string.wpa2_per)
            2 -> context.getString(R.string.wpa_per)
            4 -> context.getString(R.string.wpa23_per)
            else -> description ?: ""
        }
    }
}
