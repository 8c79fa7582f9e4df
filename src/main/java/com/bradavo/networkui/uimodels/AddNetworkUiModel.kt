/*
 * Holds the optional dashboard, feature, encryption and secondary-network responses and turns them
 * into the choices an add-network screen offers. Callers fill the mutable fields before calling
 * the getters, and any field may still be null. Flag checks treat a null response as off, but
 * band-count checks compare with 0, so a null count counts as available. getNetworkType and
 * getPrioritizationStatus share the installed, by-country and preferrer checks, and getNetworkType
 * and getBandList read the same availability block.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_6_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_ALL_BANDS
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_GUEST
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.DropDownOption
import com.bradavo.uitoolkit.compose.models.NetworkTypes
import com.bradavo.uitoolkit.compose.models.SecurityTypeList
import com.bradavo.utils.DateAndTimeFormat

data class AddNetworkUiModel(var dateAndTimeFormat: DateAndTimeFormat?, var dashboardResponse: DashboardResponseModel? = null,
                             var featuresResponse: DashboardAvailabilityModel? = null, var encryptionResponse: EncryptionTypeResponse? = null,
                             var secondaryTypeResponse: SecondaryNetworkTypeResponse? = null, var secondaryListTypeResponse: SecondaryNetworkResponse? = null) {

    fun getPrioritizationStatus(): Boolean {
        // All five checks must pass. bwShapingOn uses != true, so a null value counts as shaping
        // off, while the other flags need an explicit true.
        return dashboardResponse?.CIEPinstalled == true && featuresResponse?.bwShapingOn != true &&
                featuresResponse?.speedtestByCountry == true && secondaryListTypeResponse?.availability?.smartQosAllowed == true && isPeopleVisible()
    }

    fun is6gAvailable(): Boolean {
        return featuresResponse?.wifi6 == true
    }

    fun getSplitSsidStatus(): Boolean {
        return featuresResponse?.splitSsid == true
    }

    private fun isPeopleVisible(): Boolean {
        var isPeople = true
        // Only the first preferrer entry is compared, ignoring case. A null or empty list leaves
        // the result true.
        dashboardResponse?.CIEPreferrer?.let {
            if (it.isNotEmpty()) {
                if ("smarttown".equals(it[0], true)) {
                    isPeople = false
                }
            }
        }
        return isPeople
    }

    fun getEncryptionTypes(context: Context, networkType: Int): List<SecurityTypeList> {
        // Network type 6 keeps only encryption 6; network type 2 drops encryption 0
        return encryptionResponse?.types?.filter {
            // Any other network type keeps every entry. A null response or null types list gives
            // an empty result through the elvis fallback.
            if (networkType == NETWORK_TYPE_CUSTOM_6_G) it.value == 6 else if (networkType != NETWORK_TYPE_WORK_FROM_HOME) true else it.value != 0
        }?.map {
            // The localized label is preferred over the server description, so for example code 1
            // always shows the wpa2_per string.
            var value = getDescription(context, it.value, it.description)
            if (value.isNotEmpty())
                // Only the first character is upper-cased, so "wpa" becomes "Wpa". The empty check
                // stops an empty description from being indexed.
                value = value[0].toString().uppercase() + value.substring(1)
            SecurityTypeList(value, it.value)
        } ?: listOf()
    }

    private fun getDescription(context: Context, value: Int, description: String?): String {
        return when (value) {
            0 -> context.getString(R.string.none)
            1 -> context.getString(R.string.wpa2_per)
            2 -> context.getString(R.string.wpa_per)
            // Codes 0, 1, 2 and 5 are mapped. Any other code uses the server description, or an
            // empty string if that is null.
            5 -> context.getString(R.string.wpa23_per)
            else -> (description ?: "")
        }
    }

    fun getBandList(context: Context): List<DropDownOption> {
        val list = mutableListOf<DropDownOption>()
        val bandData = secondaryListTypeResponse?.availability
        // A null availability block or a null count makes != 0 true, so the option is enabled.
        list.add(DropDownOption(context.getString(R.string.all_bands), bandData?.maxUnifiedAvailable != 0))
        list.add(DropDownOption("2.4G", bandData?.maxBand24Available != 0))
        list.add(DropDownOption("5G", bandData?.maxBand5Available != 0))
        // The 6G option is listed only when the wifi6 flag is true, so the list has three or four
        // entries.
        if (is6gAvailable())
            list.add(DropDownOption("6G", bandData?.maxBand6Available != 0))
        return list
    }

    fun getNetworkType(context: Context): List<NetworkTypes> {
        val list = ArrayList<NetworkTypes>()
        // Without split SSID, the only choice is an enabled guest network, whatever the band
        // capacity.
        if (!getSplitSsidStatus()) {
            list.add(NetworkTypes(context.getString(R.string.guest), NETWORK_TYPE_GUEST, true))
            return list
        }
        val bandData = secondaryListTypeResponse?.availability
        val ciepStatus = dashboardResponse?.CIEPinstalled == true && featuresResponse?.speedtestByCountry == true
        // A null availability block also takes this branch. Unified capacity enables guest and
        // work-from-home. In the later branches both are listed but disabled.
        if (bandData?.maxUnifiedAvailable != 0) {
            list.add(NetworkTypes(context.getString(R.string.guest), NETWORK_TYPE_GUEST, true))
            if (ciepStatus && isPeopleVisible())
                list.add(NetworkTypes(context.getString(R.string.work_from_home), NETWORK_TYPE_WORK_FROM_HOME, true))
            list.add(NetworkTypes(context.getString(R.string.custom_new), NETWORK_TYPE_CUSTOM_ALL_BANDS, true))
        } else if (bandData?.maxBand5Available != 0 || bandData?.maxBand24Available != 0) {
            list.add(NetworkTypes(context.getString(R.string.guest), NETWORK_TYPE_GUEST, false))
            if (ciepStatus && isPeopleVisible())
                list.add(NetworkTypes(context.getString(R.string.work_from_home), NETWORK_TYPE_WORK_FROM_HOME, false))
            // With only 5G or 2.4G capacity left, custom stays enabled. For example, a unified
            // count of 0 and a 5G count of 1 gives disabled guest and enabled custom.
            list.add(NetworkTypes(context.getString(R.string.custom_new), NETWORK_TYPE_CUSTOM_ALL_BANDS, true))
        } else {
            list.add(NetworkTypes(context.getString(R.string.guest), NETWORK_TYPE_GUEST, false))
            if (ciepStatus && isPeopleVisible())
                list.add(NetworkTypes(context.getString(R.string.work_from_home), NETWORK_TYPE_WORK_FROM_HOME, false))
            // When there is no unified, 5G or 2.4G capacity, custom is enabled only if wifi6 is on
            // and the 6G count is not 0.
            if (featuresResponse?.wifi6 == true && bandData?.maxBand6Available != 0)
                list.add(NetworkTypes(context.getString(R.string.custom_new), NETWORK_TYPE_CUSTOM_ALL_BANDS, true))
            else
                list.add(NetworkTypes(context.getString(R.string.custom_new), NETWORK_TYPE_CUSTOM_ALL_BANDS, false))
        }
        return list
    }
}
