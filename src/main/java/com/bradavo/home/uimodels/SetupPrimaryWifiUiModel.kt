/*
 * Holds the router's primary Wi-Fi response, its supported encryption types and feature flags, and
 * turns them into values for a setup screen. Reads of the primary network fall back to an empty
 * string when any level is null. Encryption values count only when they appear in the types list.
 */
package com.bradavo.home.uimodels

import android.content.Context
import com.bradavo.home.R
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.uitoolkit.compose.models.SecurityType

data class SetupPrimaryWifiUiModel(var routerSsidPrimaryResponseModel: RouterSsidPrimaryResponseModel? = RouterSsidPrimaryResponseModel(), var routerEncryptionTypeResponse: RouterEncryptionTypeResponse? = RouterEncryptionTypeResponse(), val featuresResponse: DashboardAvailabilityModel? = DashboardAvailabilityModel()) {
    fun getSsid(index: Int): String {
        return routerSsidPrimaryResponseModel?.primary?.ssid ?: ""
    }

    fun getPassword(): String {
        return routerSsidPrimaryResponseModel?.primary?.password ?: ""
    }

    fun getSecurityTypeList(context: Context): List<SecurityType> {
        val list = routerEncryptionTypeResponse?.types?.map {
            SecurityType(getDescription(context, it.value, it.description), it.value.toString())
        } ?: emptyList()
        // Drops the entry whose value is 0, so the option labelled with R.string.none never
        // reaches the list.
        return list.filter {
            it.value != "0"
        }
    }

    fun getSecurityType(): String {
        val encryptType = routerSsidPrimaryResponseModel?.primary?.encryptType

        if (encryptType != null) {

            // The name found is the matching type's value as text, so a listed encryptType "4"
            // comes back as "4", and an unlisted "9" yields "".
            val type = mapEncryptTypeToName(encryptType)
            if (!type.isNullOrEmpty())
                return type
        }
        return ""
    }

    fun getSecurityTypeApiValue(): String {
        val value = routerSsidPrimaryResponseModel?.primary?.encryptType ?: ""
        // An empty encryptType never matches, since an Int's text is never empty; an unlisted "7"
        // gives "5" when wifi6 is true, otherwise "1".
        val type = routerEncryptionTypeResponse?.types?.firstOrNull { it.value.toString() == value }

        // Unknown encryption types fall back to a default depending on Wi-Fi 6 support
        return if (type != null) value else if (featuresResponse?.wifi6 == true) "5" else "1"
    }

    private fun getDescription(context: Context, value: Int, description: String?): String {
        // Values 0, 1, 2 and 4 get localized labels; any other value uses the server description,
        // or "" when that is null.
        return when (value) {
            0 -> context.getString(R.string.none)
            1 -> context.getString(R.string.wpa2_per)
            2 -> context.getString(R.string.wpa_per)
            4 -> context.getString(R.string.wpa23_per)
            else -> description ?: ""
        }
    }

    private fun mapEncryptTypeToName(encryptType: String?): String? {
        return routerEncryptionTypeResponse?.types?.firstOrNull { it.value.toString() == encryptType }?.value?.toString()
    }
}
