/*
 * Holds the state of the network-edit screen and answers SSID, password and security-type queries
 * from whichever responses apply to the current device. When isBradavoDevice is true, values come
 * from the router primary-SSID and encryption-type responses. Otherwise the getters select an
 * entry from apigeeNetworksResult's ssidList by ssidName, read the password from
 * apigeeNetworkPasswordResponse, and build security labels from the device feature properties
 * through ApigeeFeaturePropertyUtils. Set isBradavoDevice and ssidName before calling the getters,
 * since most of them read these fields on every call.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.networks.model.ApigeeDeviceFeatureResponse
import com.bradavo.networks.model.ApigeeNetworkPasswordResponse
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.PrimaryOperatorSsid
import com.bradavo.networks.model.Property
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryUpdateResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.utils.ApigeeFeaturePropertyUtils
import com.bradavo.uitoolkit.compose.models.SecurityType

data class NetworkEditUiModel(
    var routerSsidPrimaryResponseModel: RouterSsidPrimaryResponseModel? = RouterSsidPrimaryResponseModel(),
    var routerEncryptionTypeResponse: RouterEncryptionTypeResponse? = RouterEncryptionTypeResponse(),
    var routerSsidPrimaryUpdateResponse: RouterSsidPrimaryUpdateResponse? = RouterSsidPrimaryUpdateResponse(),
    var apigeeNetworksResult: NetworkListResponse? = NetworkListResponse(),
    var deviceFeatureResponse: ApigeeDeviceFeatureResponse? = ApigeeDeviceFeatureResponse(),
    var apigeeNetworkPasswordResponse: ApigeeNetworkPasswordResponse? = ApigeeNetworkPasswordResponse(),
    var apigeeDeviceSsidPoolUpdate: NetworkListResponse? = NetworkListResponse(),
    var isBradavoDevice: Boolean = true,
    var ssid: String = "",
    var ssidName: String = "",
) {
    /**
     * For a non-Bradavo device, the result is the SSID of the list entry whose SSIDName exactly
     * matches ssidName.
     */
    fun getSsid(index: Int): String {
        return if (isBradavoDevice) {
            routerSsidPrimaryResponseModel?.primary?.ssid ?: ""
        } else {
            getApigeeSsid()?.SSID ?: ""
        }
    }

    fun getIdForApigeeNetwork(): String {
        val ssidObject = getApigeeSsid()
        // When no SSID matches ssidName this returns an empty string.
        return ssidObject?.id?.let { "$it" } ?: ""
    }

    fun getPassword(): String {
        return if (isBradavoDevice) {
            routerSsidPrimaryResponseModel?.primary?.password ?: ""
        } else {
            // An empty passphrase is treated the same as a missing one
            apigeeNetworkPasswordResponse?.PRConfig?.KeyPassphrase.takeIf {
                !it.isNullOrEmpty()
            } ?: ""
        }
    }

    /**
     * Matching here is case-sensitive, while getBeaconType ignores case. A stored "Home" therefore
     * matches ssidName "home" there but not here.
     */
    private fun getApigeeSsid(): PrimaryOperatorSsid? {
        return apigeeNetworksResult?.ssidList?.firstOrNull {
            it.SSIDName == ssidName
        }
    }

    /**
     * For a Bradavo device, each encryption type becomes a pair of a label from getDescription and
     * the numeric value as text. For example, value 1 gives the wpa2_per string and "1". For any
     * other device, the types listed for ssidName are labeled by
     * getSecurityNonBradavoTypeDescription.
     */
    fun getSecurityTypeList(context: Context): List<SecurityType> {
        return if (isBradavoDevice) {
            routerEncryptionTypeResponse?.types?.map {
                SecurityType(
                    getDescription(context, it.value, it.description),
                    "${it.value}"
                )
            }.orEmpty()
        } else {
            ApigeeFeaturePropertyUtils.getApigeeEncryptionTypeList(
                ssidName,
                deviceFeatureResponse?.properties
            ).map {
                SecurityType(
                    getSecurityNonBradavoTypeDescription(it, deviceFeatureResponse?.properties),
                    it
                )
            }
        }
    }

    fun getSecurityNonBradavoTypeDescription(
        type: String,
        properties: List<Property>?
    ): String {
        val value = ApigeeFeaturePropertyUtils.getApigeeEncryptionTypeDisplayValue(
            type,
            properties
        )
        // With no display value, the raw type is shown. Otherwise each "PSK" becomes "Personal",
        // so "WPA2-PSK" becomes "WPA2-Personal".
        return if (value.isNullOrEmpty()) {
            type
        } else value.replace("PSK", "Personal")
    }

    fun getSecurityType(): String {
        return if (isBradavoDevice) {
            routerSsidPrimaryResponseModel?.primary?.encryptType?.let {
                mapEncryptTypeToName(it)
            } ?: ""
        } else {
            // Unlike getSecurityNonBradavoTypeDescription, a missing display value here yields
            // empty text instead of the raw beacon type.
            val beaconType = getBeaconType()
            val value = ApigeeFeaturePropertyUtils.getApigeeEncryptionTypeDisplayValue(
                beaconType,
                deviceFeatureResponse?.properties
            )
            if (value.isNullOrEmpty()) {
                ""
            } else {
                value.replace("PSK", "Personal")
            }
        }
    }

    fun getSecurityTypeApiValue(): String {
        // Because encryptType is interpolated into a string, a null value produces the text "null"
        // rather than empty text.
        return if (isBradavoDevice) {
            "${routerSsidPrimaryResponseModel?.primary?.encryptType}"
        } else {
            val beaconType = getBeaconType()
            // getBeaconType returns the text "null" when no entry matches or when beaconType is
            // null. Both cases are reduced to empty text here.
            if (beaconType.isEmpty() || beaconType == "null") "" else beaconType
        }
    }

    /**
     * String interpolation turns a null result into the literal "null", so callers must test for
     * it. SSIDName is compared to ssidName without regard to case.
     */
    fun getBeaconType(): String {
        return "${
            apigeeNetworksResult?.ssidList?.firstOrNull {
                it.SSIDName.equals(
                    ssidName,
                    true
                )
            }?.beaconType
        }"
    }

    private fun getDescription(context: Context, value: Int, description: String?): String {
        // Codes 0, 1, 2 and 4 map to localized labels. Any other code, such as 3, falls back to
        // the response's description, or to empty text if that is null.
        return when (value) {
            0 -> {
                context.getString(R.string.none)
            }

            1 -> {
                context.getString(R.string.wpa2_per)
            }

            2 -> {
                context.getString(R.string.wpa_per)
            }

            4 -> {
                context.getString(R.string.wpa23_per)
            }

            else -> {
                description.orEmpty()
            }
        }
    }

    /**
     * The comparison is done on text because encryptType is a string and the type values are
     * numbers. For example, "1" matches value 1.
     */
    private fun mapEncryptTypeToName(encryptType: String): String {
        // Returns the matched type's description; with no match the result is empty text.
        return routerEncryptionTypeResponse?.types?.find { "${it.value}" == encryptType }?.description ?: ""
    }
}
