/*
 * Turns one device record into ordered label and value rows for a details screen, and converts
 * category names to and from their numeric types. getThingsDetailsList fills a LinkedHashMap keyed
 * by localized labels, adding a row only when its source field is present, so the order of the
 * steps fixes the display order. For download and upload it joins a number from NumberUtil with a
 * unit chosen by deviceScaleName. The three category helpers share one rule: the iot category name
 * is shown as the wi-fi iot label and is turned back into the iot name before any lookup.
 */
package com.bradavo.thingsui.uimodels

import android.content.Context
import com.bradavo.home.model.Category
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.things.model.DeviceEntity
import com.bradavo.thingsui.R
import com.bradavo.thingsui.utils.NumberUtil
import com.bradavo.thingsui.utils.ThingsConstants
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * All three properties are mutable, and getThingsDetailsList can write back into
 * thingsDeviceDetails by capping effScore.
 */
data class AdditionalDetailsUiModel(
    var isBradavoDevice: Boolean = true,
    var thingsDeviceDetails: DeviceEntity? = DeviceEntity(),
    var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel()
) {

    fun getThingsDetailsList(context: Context): LinkedHashMap<String, String> {
        // Insertion order is kept for display. Two rows whose localized labels are the same string
        // would share a key, and the later row would replace the earlier one.
        val deviceDetailsMap = LinkedHashMap<String, String>()
        if (!thingsDeviceDetails?.router?.name.isNullOrEmpty()) {
            deviceDetailsMap[context.getString(R.string.connected_to_v4)] =
                thingsDeviceDetails?.router?.name.toString()

        }
        if (!thingsDeviceDetails?.dataUsage?.download.isNullOrEmpty()) {
            val downloadVal =
                thingsDeviceDetails?.dataUsage?.download?.let {
                    // The number and the unit both come from the same raw string, so they stay on
                    // one scale.
                    NumberUtil.instance.usageScaleValStr(
                        it
                    ) + " " + deviceScaleName(context, it)
                }
            deviceDetailsMap[context.getString(R.string.download)] =
                downloadVal.toString()
        }
        if (!thingsDeviceDetails?.dataUsage?.upload.isNullOrEmpty()) {
            val uploadVal =
                thingsDeviceDetails?.dataUsage?.upload?.let {
                    NumberUtil.instance.usageScaleValStr(
                        it
                    ) + " " + deviceScaleName(context, it)
                }
            deviceDetailsMap[context.getString(R.string.upload)] =
                uploadVal.toString()
        }
        if (!thingsDeviceDetails?.mode.isNullOrEmpty()) {
            // For example, a mode of "11ac" becomes "802.11ac".
            val deviceInterfacevalue = "802." + thingsDeviceDetails?.mode
            deviceDetailsMap[context.getString(R.string.wifiinterface)] =
                deviceInterfacevalue
        }
        // The signal or efficiency, band and channel rows are added only for a wifi interface
        // whose performance data is not marked missing.
        if (null != thingsDeviceDetails && !thingsDeviceDetails?.isMissingPerfData!! && thingsDeviceDetails?.ifType == "wifi") {

            // An effScore of zero or less selects the signal label with a dBm value. Any positive
            // score selects the efficiency label with a percentage.
            val key = if (thingsDeviceDetails?.effScore!! <= 0) {
                context.getString(R.string.signal)
            } else {
                context.getString(R.string.efficiency)
            }
            // The "#" pattern with HALF_UP rounds to a whole number with no decimals, so 0.874 ×
            // 100 = 87.4 is shown as "87".
            val decimalFormat = DecimalFormat("#")
            decimalFormat.roundingMode = RoundingMode.HALF_UP
            // effScore is a fraction (capped at 1.0) shown as a percentage
            val value = if (thingsDeviceDetails?.effScore!! <= 0) {
                "${thingsDeviceDetails!!.signalStrength} dBm"
            } else if ((thingsDeviceDetails?.effScore!! * 100).toInt() == 0) {
                "0% " + context.getString(R.string.poor)
            } else {
                // This point is reached only when effScore × 100 truncates to at least 1, because
                // smaller positive scores already became "0% poor". The cap is stored on the
                // entity, so 1.3 becomes 1.0 and is shown as "100%" with the good label.
                if (thingsDeviceDetails?.effScore!! > 1) {
                    thingsDeviceDetails?.effScore = 1.0
                }
                try {
                    val effPercent =
                        decimalFormat.format((thingsDeviceDetails?.effScore!!).times(100))
                            .toInt()
                    // A percentage of 45 or more is good, 20 to 44 is ok and less than 20 is poor.
                    // For example, 0.44 rounds to 44 and gets the ok label.
                    if (effPercent >= 45) {
                        decimalFormat.format(
                            (thingsDeviceDetails?.effScore!!).times(
                                100
                            )
                        ) + "% " + context.getString(R.string.good)
                    } else if (effPercent >= 20) {
                        decimalFormat.format(
                            (thingsDeviceDetails?.effScore!!).times(
                                100
                            )
                        ) + "% " + context.getString(R.string.ok_ss)
                    } else {
                        decimalFormat.format(
                            (thingsDeviceDetails?.effScore!!).times(
                                100
                            )
                        ) + "% " + context.getString(R.string.poor)
                    }
                } catch (e: Exception) {
                    // If formatting or parsing throws, the row is still added, with an empty
                    // value.
                    e.printStackTrace()
                    ""
                }
            }
            deviceDetailsMap[key] = value

            deviceDetailsMap[context.getString(R.string.band)] = String.format(
                context.getString(R.string.band_unit),
                thingsDeviceDetails?.band
            )
            deviceDetailsMap[context.getString(R.string.channel)] =
                thingsDeviceDetails?.channel.toString()
        }

        if (!thingsDeviceDetails?.ipAddress.isNullOrEmpty()) {
            deviceDetailsMap[context.getString(R.string.ip_address)] =
                thingsDeviceDetails?.ipAddress.toString()
        }
        if (!thingsDeviceDetails?.macAddr.isNullOrEmpty()) {
            deviceDetailsMap[context.getString(R.string.mac_address)] =
                thingsDeviceDetails?.macAddr.toString()
        }
        if (!thingsDeviceDetails?.fingerprint?.vendor.isNullOrEmpty()) {
            deviceDetailsMap[context.getString(R.string.vendor)] =
                thingsDeviceDetails?.fingerprint?.vendor.toString()
        }
        if (!thingsDeviceDetails?.fingerprint?.model.isNullOrEmpty()) {
            deviceDetailsMap[context.getString(R.string.model)] =
                thingsDeviceDetails?.fingerprint?.model.toString()
        }
        return deviceDetailsMap
    }

    fun deviceScaleName(context: Context, speedStr: String): String {
        val speed = speedStr.toDouble()
        return when {
            speed >= Math.pow(ThingsConstants.CONVERSION_FACTOR.toDouble(), 3.0) -> {
                context.getString(R.string.gbytes)
            }
            speed >= Math.pow(ThingsConstants.CONVERSION_FACTOR.toDouble(), 2.0) -> {
                context.getString(R.string.mbytes)
            }
            speed >= ThingsConstants.CONVERSION_FACTOR -> {
                context.getString(R.string.kbytes)
            }
            else -> {
                context.getString(R.string.bytes)
            }
        }
    }

    /**
     * The result has the same order and size as the category list, with only the iot name swapped
     * for the wi-fi iot label.
     */
    fun getOptionsNameList(context: Context, category: List<Category>): List<String> {
        val newList: ArrayList<String> = arrayListOf()
        for (i in category) {
            if (i.name == context.getString(R.string.iot)) {
                newList.add(context.getString(R.string.wi_fi_iot))
            } else
                newList.add(i.name)
        }
        return newList

    }

    fun getDeviceName(
        context: Context,
        category: List<Category>, selectedType: Int
    ): String {
        var text = ""
        // If several categories share the selected type, the last match wins. If none match, the
        // result is an empty string.
        for (name in category) {
            if (name.type == selectedType)
                text = name.name
        }
        if (text == context.getString(R.string.iot))
            text = context.getString(R.string.wi_fi_iot)
        return text
    }

    /**
     * Reverses getDeviceName: the displayed wi-fi iot label is mapped back to the iot name before
     * matching. The last matching category's type is returned, or 0 when no name matches.
     */
    fun getDeviceType(context: Context, category: List<Category>, selectedType: String): Int {
        var text = 0
        var type = selectedType
        if (type == context.getString(R.string.wi_fi_iot))
            type = context.getString(R.string.iot)

        for (name in category) {
            if (name.name == type)
                text = name.type
        }

        return text
    }
}
