/*
 * Holds one device's details alongside dashboard, router-model and feature responses, and turns
 * them into display values for a device details screen: graph series and axis labels, a
 * label-to-value options map, the profile and place the device belongs to, and a scaled data-usage
 * amount with its unit. The graph methods read only deviceGraphEntries. getOptionsList and
 * getBelongsToList both consult isPeopleVisible, which reads dashboardResponse. The network
 * priority row also depends on routerModelsResponse, routerMapResponse and featuresResponse. Every
 * field is a var, so each call reflects whatever was last assigned.
 */
package com.bradavo.thingsui.uimodels

import android.content.Context
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.things.model.DeviceEntity
import com.bradavo.things.model.DeviceGraphEntriesResponseModel
import com.bradavo.things.model.DeviceGraphFilterResponseModel
import com.bradavo.thingsui.R
import com.bradavo.thingsui.utils.SpeedTestFlag
import com.bradavo.thingsui.utils.ThingsConstants
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.utils.DateAndTimeFormat
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.pow

/**
 * Nullable fields default to empty instances, and the graph methods treat a null
 * deviceGraphEntries or null data as an empty list.
 */
data class ThingsDetailsUiModel(
    var isBradavoDevice: Boolean = true,
    var thingsDeviceDetails: DeviceEntity? = DeviceEntity(),
    var deviceGraphFilter: DeviceGraphFilterResponseModel? = DeviceGraphFilterResponseModel(),
    var deviceGraphEntries: DeviceGraphEntriesResponseModel? = DeviceGraphEntriesResponseModel(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel(),
    var routerModelsResponse: DashboardMenuListModel = DashboardMenuListModel(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel()
) {

    /**
     * Entries with a null upload are dropped, so this list, the download list and the axis labels
     * can differ in length or fall out of index alignment when some entries lack a value.
     */
    fun getUploadData(): List<Double> =
        (deviceGraphEntries?.data ?: emptyList()).mapNotNull {
            it.upload
        }

    fun getDownloadData(): List<Double> =
        (deviceGraphEntries?.data ?: emptyList()).mapNotNull {
            it.download
        }

    /**
     * Each non-null timestamp becomes one label in entry order, and currentPosition is passed
     * unchanged to the formatter in getDate.
     */
    fun getXAxisData(context: Context, currentPosition: Int): List<String> {
        val data = (deviceGraphEntries?.data ?: emptyList()).mapNotNull {
            it.time
        }
        val list = arrayListOf<String>()
        data.indices.forEach { index ->
            list.add(getDate(data[index], context, currentPosition = currentPosition))
        }

        return list
    }

    /**
     * Rows come out in insertion order: internet access, then network priority when allowed, then
     * the address. Keys are localized strings, so two resources with identical text would
     * overwrite each other.
     */
    fun getOptionsList(context: Context): LinkedHashMap<String, String> {
        val optionsMap = linkedMapOf<String, String>()

        optionsMap[context.getString(R.string.internet_access)] =
            if (thingsDeviceDetails?.connected2network == true) {
                context.getString(R.string.on_v4)
            } else {
                context.getString(R.string.off_v4)
            }

        // Speed test must be visible for at least one router model in use
        val supported: Boolean = try {
            // A menu model qualifies when some router's modelNumber equals it and its visible list
            // contains "speedtest". Any exception thrown during the scan yields false, which hides
            // the network priority row.
            routerModelsResponse.menu.any { models ->
                routerMapResponse.routers.any {
                    it.modelNumber == models.model && models.visible.contains(
                        "speedtest"
                    )
                }
            }
        } catch (e: Exception) {
            false
        }
        if (supported) {
            // A null dashboardResponse or cIEPinstalled counts as not installed; the
            // check sits outside the try below.
            if (dashboardResponse?.CIEPinstalled == true &&
                isPeopleVisible() &&
                featuresResponse.qosService &&
                isSpeedtestByCountry() &&
                !featuresResponse.bwShapingOn
            ) {
                // When any of the five conditions fails, the network priority row is left out
                // entirely rather than shown as Off.
                try {
                    // Values other than on or off are shown capitalized, so "HIGH" becomes "High".
                    // A null or empty networkPriority makes substring(0, 1) throw, and the catch
                    // below then shows Off.
                    optionsMap[context.getString(R.string.network_priority)] =
                        when {
                            (thingsDeviceDetails?.networkPriority?.lowercase() == "on") -> {
                                context.getString(R.string.on_v4)
                            }

                            thingsDeviceDetails?.networkPriority?.lowercase() == "off" -> {
                                context.getString(R.string.off_v4)
                            }

                            else -> {
                                "${
                                    (thingsDeviceDetails?.networkPriority
                                        ?: "").substring(0, 1).uppercase()
                                }${
                                    (thingsDeviceDetails?.networkPriority
                                        ?: "").substring(1).lowercase()
                                }"
                            }
                        }
                } catch (e: Exception) {
                    optionsMap[context.getString(R.string.network_priority)] =
                        context.getString(R.string.off_v4)
                }
            }
        }

        // This row is always added and holds an empty string when no IP address is known.
        optionsMap[context.getString(R.string.add_deta_v4)] =
            thingsDeviceDetails?.ipAddress ?: ""

        return optionsMap
    }

    /**
     * Reads the passed deviceEntity, not thingsDeviceDetails, and returns zero to two items: the
     * profile first, and only when people are visible, then the place. A null id, avatar or device
     * count becomes an empty string.
     */
    fun getBelongsToList(deviceEntity: DeviceEntity): List<ProfileListWithAvatar> {
        val belongsToList = mutableListOf<ProfileListWithAvatar>()

        if (isPeopleVisible() && !deviceEntity.profile.name.isNullOrEmpty()) {
            belongsToList.add(
                ProfileListWithAvatar(
                    name = deviceEntity.profile.name,
                    profileId = deviceEntity.profile.id ?: "",
                    avatarUrl = deviceEntity.profile.avatarUrl ?: "",
                    isPeopleEnabled = true,
                    isBlocked = deviceEntity.profile.blocked
                )
            )
        }

        if (!deviceEntity.place.name.isNullOrEmpty()) {
            belongsToList.add(
                ProfileListWithAvatar(
                    name = deviceEntity.place.name,
                    profileId = deviceEntity.place.id ?: "",
                    avatarUrl = deviceEntity.place.avatarUrl ?: "",
                    deviceCount = deviceEntity.place.deviceCount ?: "",
                    isPeopleEnabled = false
                )
            )
        }

        return belongsToList

    }

    /**
     * Interprets time as epoch milliseconds in the default time zone and builds a new formatter on
     * every call.
     */
    private fun getDate(time: Long, context: Context, currentPosition: Int): String {
        val dateFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(context).build()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val date = calendar.time
        return dateFormat.getGraphAxisDateFormat(position = currentPosition, date = date!!)
    }

    /**
     * Divides by the largest power of CONVERSION_FACTOR (cubed, squared or itself) that usage
     * reaches and pairs the result with the matching unit. For example, usage = 3 × F² gives
     * ("3.00", mbytes). Values below F, including negatives, stay in bytes, and every branch uses
     * two decimals.
     */
    fun updateDataUsage(context: Context, usage: Double): Pair<String, String> {
        var selectedDataValue = usage

        val metricsConversDesc = if (selectedDataValue >= ThingsConstants.CONVERSION_FACTOR.toDouble().pow(3)) {

            selectedDataValue /= ThingsConstants.CONVERSION_FACTOR.toDouble().pow(3)
            DecimalFormat("#0.00").format(selectedDataValue) to
                    context.getString(R.string.gbytes)
        } else if (selectedDataValue >= ThingsConstants.CONVERSION_FACTOR.toDouble().pow(2)) {
            selectedDataValue /= ThingsConstants.CONVERSION_FACTOR.toDouble().pow(2)

            DecimalFormat("#0.00").format(selectedDataValue) to
                    context.getString(R.string.mbytes)
        } else if (selectedDataValue >= ThingsConstants.CONVERSION_FACTOR) {

            selectedDataValue = (selectedDataValue / ThingsConstants.CONVERSION_FACTOR)
            DecimalFormat("#0.00").format(selectedDataValue) to
                    context.getString(R.string.kbytes)
        } else {
            DecimalFormat("#0.00").format(selectedDataValue) to context.getString(
                R.string.bytes
            )
        }

        // The returned pair holds the same two values as metricsConversDesc.
        return Pair(metricsConversDesc.first, metricsConversDesc.second)
    }


    /**
     * Zyxel devices also need speedTestType to be CALIXTR143 or CALIXSMART; all other devices
     * depend only on speedtestByCountry.
     */
    private fun isSpeedtestByCountry(): Boolean {
        val speedTestType = featuresResponse.speedTestType

        return if (featuresResponse.isZyxelDevice) {
            (speedTestType.equals(SpeedTestFlag.CALIXTR143) ||
                    speedTestType.equals(SpeedTestFlag.CALIXSMART)) &&
                    featuresResponse.speedtestByCountry
        } else {
            featuresResponse.speedtestByCountry
        }
    }

    /**
     * Only the first CIEPreferrer entry is checked. People stay visible unless it equals
     * "smarttown" in any letter case, and a null or empty list counts as visible.
     */
    private fun isPeopleVisible(): Boolean {

        val cIEPreferrer = dashboardResponse?.CIEPreferrer ?: emptyList()
        return when (cIEPreferrer.isEmpty()) {
            false -> cIEPreferrer[0].equals("smarttown", ignoreCase = true).not()
            true -> true
        }
    }
}
