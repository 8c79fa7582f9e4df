/*
 * Turns the server responses held in this mutable data class into the flags and option lists an
 * edit-network screen shows. The visibility flags combine the dashboard and feature-availability
 * responses. Encryption choices are filtered by network type and given localized labels. Band and
 * network-type options are built as ordered label-to-enabled pairs from the secondary-network
 * availability counts. Every getter and method reads the properties at call time, so results
 * follow whichever responses were assigned last; the Context is used only to resolve string
 * resources.
 */
package com.bradavo.networkui.uimodels

import android.content.Context

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.SecondaryNetEntity
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_6_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.DropDownOption
import com.bradavo.uitoolkit.compose.models.SecurityTypeList
import com.bradavo.utils.DateAndTimeFormat

data class EditNetworkUiModel(
    var dateAndTimeFormat: DateAndTimeFormat?,
    var secondaryTypeResponse: SecondaryNetworkTypeResponse = SecondaryNetworkTypeResponse(),
    var secondaryListTypeResponse: SecondaryNetworkResponse = SecondaryNetworkResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var encryptionResponse: EncryptionTypeResponse = EncryptionTypeResponse(),
    val eventId: String = ""
) {

    val isPeopleVisible: Boolean
        get() {
            // Returns false only when the first cIEPreferrer entry equals "smarttown", ignoring
            // case; a null dashboard or an empty list gives true.
            return if (!(dashboardResponse?.cIEPreferrer.isNullOrEmpty()) && dashboardResponse?.cIEPreferrer?.get(
                    0
                ).equals(
                    "smarttown", ignoreCase = true
                )
            ) {
                false
            } else true
        }

    val splitSsidStatus: Boolean
        get() = featuresResponse.splitSsid
    /**
     * All five conditions must hold. A null availability makes smartQosAllowed compare unequal to
     * true, and a "smarttown" preferrer turns this off through isPeopleVisible.
     */
    val prioritizationStatus: Boolean
        get() = (dashboardResponse?.cIEPinstalled == true && !featuresResponse.bwShapingOn && featuresResponse.speedtestByCountry && secondaryListTypeResponse.availability?.smartQosAllowed == true && isPeopleVisible)


    val is6gAvailable: Boolean
        get() = this.featuresResponse.wifi6

    /**
     * The result keeps the server's order of types, and an empty types list gives an empty result.
     */
    fun getEncryptionTypes(
        context: Context,
        networkType: Int
    ): List<SecurityTypeList> {
        // Network type 6 keeps only encryption type 6; network type 2 drops encryption type 0
        return encryptionResponse.types.filter { encryptionType ->
            when (networkType) {
                NETWORK_TYPE_CUSTOM_6_G -> encryptionType.value == 6
                NETWORK_TYPE_WORK_FROM_HOME -> encryptionType.value != 0
                else -> true
            }
        }.map { securityItem ->
            SecurityTypeList(
                description = getDescription(
                    context,
                    securityItem.value,
                    securityItem.description
                ).replaceFirstChar { it.uppercase() },
                value = securityItem.value
            )
        }
    }

    /**
     * Values 0, 1, 2 and 5 get local string resources. Any other value falls back to the server's
     * description, or to an empty label when that is null.
     */
    private fun getDescription(
        context: Context,
        value: Int,
        description: String?
    ): String {
        return when (value) {
            0 -> context.getString(R.string.none)
            2 -> context.getString(R.string.wpa_per)

            1 -> context.getString(R.string.wpa2_per)

            5 -> context.getString(R.string.wpa23_per)

            else -> description ?: ""
        }
    }

    fun getBandList(context: Context): List<DropDownOption> {
        val all = secondaryListTypeResponse
        var allBandBoolean = false
        var band24Boolean = false
        var band5Boolean = false
        var band6Boolean = false
        val dropDownArray = arrayListOf<DropDownOption>()
        val allBand = context.getString(R.string.all_bands)
        // These checks use != 0, so a null availability makes every safe call yield null, and then
        // every band counts as enabled.
        if (all.availability?.maxUnifiedAvailable != 0) {
            allBandBoolean = true
        }

        if (all.availability?.maxBand24Available != 0) {
            band24Boolean = true
        }

        if (all.availability?.maxBand5Available != 0) {
            band5Boolean = true
        }

        if (all.availability?.maxBand6Available != 0) {
            band6Boolean = true
        }
        val dropDown = DropDownOption(allBand, allBandBoolean)
        val dropDown24 = DropDownOption("2.4G", band24Boolean)
        val dropDown5 = DropDownOption("5G", band5Boolean)
        val dropDown6 = DropDownOption("6G", band6Boolean)
        dropDownArray.add(dropDown)
        dropDownArray.add(dropDown24)
        dropDownArray.add(dropDown5)
        // 6G is appended only when the wifi6 feature is on, so the list holds three or four
        // options in the order all, 2.4G, 5G, 6G.
        if (featuresResponse.wifi6) dropDownArray.add(dropDown6)
        return dropDownArray
    }


    fun getSecondaryEditData(eventId: String): SecondaryNetEntity {
        // The parameter shadows the eventId property. With several matches the first one wins. A
        // null wifis list or no match gives a default entity instead of null.
        val secondaryEditData: SecondaryNetEntity = secondaryListTypeResponse.wifis?.find {
            it.eventId == eventId
        } ?: SecondaryNetEntity()
        return secondaryEditData
    }

    fun getNetworkType(context: Context): LinkedHashMap<String, Boolean> {
        val networkTypeMap = mutableMapOf<String, Boolean>()
        val availability = secondaryListTypeResponse.availability
        val guest = context.getString(R.string.guest)
        val workFromHome = context.getString(R.string.work_from_home)
        val customNew = context.getString(R.string.custom_new)
        if (featuresResponse.splitSsid) {
            // A null availability fails this comparison and falls to the else branch, which
            // enables guest and custom. Inside this branch availability is smart-cast to non-null.
            if (availability?.maxUnifiedAvailable == 0) {
                // No unified, 2.4G or 5G slots are left, so only custom can be enabled, and only
                // with wifi6 on and 6G slots remaining. For example, wifi6 on with
                // maxBand6Available 1 enables custom, while 0 disables it.
                if (availability.maxBand5Available == 0 && availability.maxBand24Available == 0) {
                    networkTypeMap[guest] = false
                    // Whether work-from-home is written as false or left out, the result is the
                    // same, because the final map defaults missing keys to false.
                    if (dashboardResponse?.cIEPinstalled == true && (featuresResponse.speedtestByCountry && isPeopleVisible)) {
                        networkTypeMap[workFromHome] = false
                    }
                    networkTypeMap[customNew] =
                        featuresResponse.wifi6 && availability.maxBand6Available != 0

                } else {
                    networkTypeMap[guest] = false
                    if (dashboardResponse?.cIEPinstalled == true && (featuresResponse.speedtestByCountry && isPeopleVisible)) {
                        networkTypeMap[workFromHome] = false
                    }
                    networkTypeMap[customNew] = true
                }
            } else {
                networkTypeMap[guest] = true
                // Work-from-home is enabled only when cIEPinstalled is true, speedtestByCountry is
                // on and isPeopleVisible holds.
                networkTypeMap[workFromHome] =
                    dashboardResponse?.cIEPinstalled == true && (featuresResponse.speedtestByCountry && isPeopleVisible)
                networkTypeMap[customNew] = true
            }

        } else {
            // With split SSID off, only guest is enabled; work-from-home and custom end up false
            // in the final map.
            networkTypeMap[guest] = true
        }
        // The map is rebuilt in a fixed guest, work-from-home, custom order, with each absent key
        // defaulting to false, so callers get every label in that order whatever the branch wrote.
        val myMap: LinkedHashMap<String, Boolean> =
            linkedMapOf(
                guest to (networkTypeMap[guest] ?: false),
                workFromHome to (networkTypeMap[workFromHome] ?: false),
                customNew to (networkTypeMap[customNew] ?: false),
            )

        return myMap
    }
}
