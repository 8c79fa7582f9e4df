/*
 * Turns device data from up to four response models into an ordered list of RouterInfo label/value
 * rows, with labels taken from Android string resources. getAdditionalDetails picks the source
 * from the fields: equipmentDetailResult when isBradavoDevice is true and routerId is non-empty,
 * satelliteDetail when isBradavoDevice is true and routerId is empty, and otherwise
 * apigeeEquipmentDetailResult together with apigeeDeviceStatus. The private helpers turn raw
 * durations, timestamps, byte counts, link rates and placement ratings into display text, and they
 * read only their arguments. The fields are mutable, so callers set them before calling
 * getAdditionalDetails, which rebuilds the list from their current values on every call.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.RouterMapDetailResponseModel
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.models.RouterInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The state is held in var fields with non-null defaults, and isBradavoDevice picks which models the
 * row list is built from.
 */
data class ViewEquipmentAdditionalDetailsUiModel(
    var equipmentDetailResult: RouterMapDetailResponseModel? = RouterMapDetailResponseModel(),
    var satelliteDetail: RouterMapDetailResponseModel? = RouterMapDetailResponseModel(),
    var apigeeEquipmentDetailResult: ApigeeDeviceInfoResponse? = ApigeeDeviceInfoResponse(),
    var apigeeDeviceStatus: ApigeeDeviceStatusResponse? = ApigeeDeviceStatusResponse(),
    var isBradavoDevice: Boolean = true,
    var routerId: String = "",
    var routerMac: String = ""
) {

    companion object {
        /**
         * Decimal step (1000, not 1024) shared by the byte and speed helpers, so 1,500,000 bytes
         * shows as 1.50 in the megabyte unit.
         */
        const val CONVERSION_FACTOR = 1000L
    }

    /**
     * Row order follows the order of the add calls below. If the model chosen for the branch is
     * null, its ?.apply block is skipped and an empty list is returned.
     */
    fun getAdditionalDetails(context: Context): List<RouterInfo> {
        val infoList = mutableListOf<RouterInfo>()

        if (isBradavoDevice) {
            // routerId is only tested for emptiness here: non-empty selects the main router model
            // and empty selects satelliteDetail.
            if (routerId.isNotEmpty()) {
                // Inside apply, unqualified names such as routerName and wifiBackhaulHealth
                // resolve to equipmentDetailResult's members, which take precedence over this
                // class's own fields.
                equipmentDetailResult?.apply {
                    // The name row is added even when routerName is empty, unlike the optional
                    // rows further down.
                    infoList.add(RouterInfo(context.getString(R.string.router_name), routerName))

                    if (wanIpv4List.isNotEmpty() || wanIpv6List.isNotEmpty()) {
                        infoList.add(
                            RouterInfo(
                                context.getString(R.string.wan_ip_address),
                                (wanIpv4List + wanIpv6List).joinToString("\n")
                            )
                        )
                    }

                    if (lanIpv4List.isNotEmpty()) {
                        infoList.add(
                            RouterInfo(
                                context.getString(R.string.lan_ip_address),
                                lanIpv4List.joinToString("\n")
                            )
                        )
                    }

                    // The MAC row is always added, whatever macAddr holds.
                    infoList.add(RouterInfo(context.getString(R.string.mac_address), macAddr))

                    // Each label resource is paired with its value so that the filter below can
                    // drop empty values while the FSAN, serial, firmware and model order is kept.
                    val fields = listOf(
                        R.string.fsan_serial_number to fsn,
                        R.string.serial_number to sn,
                        R.string.firmware_version to fwVersion,
                        R.string.model_number to modelNumber
                    )

                    fields.filter { (_, value) -> value.isNotEmpty() }
                        .forEach { (labelRes, value) ->
                            infoList.add(RouterInfo(context.getString(labelRes), value))
                        }

                    // The twelve backhaul rows below are added together, and only when rgMacAddr
                    // is neither null nor empty. Otherwise none of them appear.
                    if (wifiBackhaulHealth.rgMacAddr.isNullOrEmpty().not()) {
                        wifiBackhaulHealth.apply {
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rg_mac),
                                    rgMacAddr.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.wifi_channel),
                                    channel.toString()
                                )
                            )
                            // Shows the span from associatedTime to created, both treated as
                            // millisecond values by the helper.
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.asso_time),
                                    getTimeInHoursMinsSeconds(associatedTime, created, context)
                                )
                            )
                            // Combines the numeric placement rating with the RSSI reading into a
                            // single text value.
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.signal_strength),
                                    getSignalStrength(satPlacementRating, rssi, context)
                                )
                            )
                            // Byte counters are scaled with decimal steps and always shown with
                            // two decimals.
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rcv_byts),
                                    getUsageConvertedFromBytes(rxBytes, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmtd_byts),
                                    getUsageConvertedFromBytes(txBytes, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rcv_pckts),
                                    rxPackets.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmtd_pckts),
                                    txPackets.toString()
                                )
                            )
                            // Phy rates are passed in as kbps and scaled to Mbps or Gbps above
                            // 1000 and 1,000,000 respectively.
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rcv_phyrate),
                                    getSpeedConvertedFromKbps(rxPhyRate, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmt_phyrate),
                                    getSpeedConvertedFromKbps(txPhyRate, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.retrnsmtd_packets),
                                    reTxPackets.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmtd_drops),
                                    txDrops.toString()
                                )
                            )
                        }
                    }
                }
            } else {
                // Builds the same rows, in the same order and with the same empty checks, as the
                // equipmentDetailResult branch above but from satelliteDetail. A change to one
                // branch normally has to be made in both.
                satelliteDetail?.apply {
                    infoList.add(RouterInfo(context.getString(R.string.router_name), routerName))

                    if (wanIpv4List.isNotEmpty() || wanIpv6List.isNotEmpty()) {
                        infoList.add(
                            RouterInfo(
                                context.getString(R.string.wan_ip_address),
                                (wanIpv4List + wanIpv6List).joinToString("\n")
                            )
                        )
                    }

                    if (lanIpv4List.isNotEmpty()) {
                        infoList.add(
                            RouterInfo(
                                context.getString(R.string.lan_ip_address),
                                lanIpv4List.joinToString("\n")
                            )
                        )
                    }

                    infoList.add(RouterInfo(context.getString(R.string.mac_address), macAddr))

                    val fields = listOf(
                        R.string.fsan_serial_number to fsn,
                        R.string.serial_number to sn,
                        R.string.firmware_version to fwVersion,
                        R.string.model_number to modelNumber
                    )

                    fields.filter { (_, value) -> value.isNotEmpty() }
                        .forEach { (labelRes, value) ->
                            infoList.add(RouterInfo(context.getString(labelRes), value))
                        }

                    // Same gate as the main router branch: the backhaul rows appear only when the
                    // satellite's rgMacAddr is non-empty.
                    if (wifiBackhaulHealth.rgMacAddr.isNullOrEmpty().not()) {
                        wifiBackhaulHealth.apply {
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rg_mac),
                                    rgMacAddr.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.wifi_channel),
                                    channel.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.asso_time),
                                    getTimeInHoursMinsSeconds(associatedTime, created, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.signal_strength),
                                    getSignalStrength(satPlacementRating, rssi, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rcv_byts),
                                    getUsageConvertedFromBytes(rxBytes, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmtd_byts),
                                    getUsageConvertedFromBytes(txBytes, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rcv_pckts),
                                    rxPackets.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmtd_pckts),
                                    txPackets.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.rcv_phyrate),
                                    getSpeedConvertedFromKbps(rxPhyRate, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmt_phyrate),
                                    getSpeedConvertedFromKbps(txPhyRate, context)
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.retrnsmtd_packets),
                                    reTxPackets.toString()
                                )
                            )
                            infoList.add(
                                RouterInfo(
                                    context.getString(R.string.trnsmtd_drops),
                                    txDrops.toString()
                                )
                            )
                        }
                    }
                }
            }

        } else {
            // In this branch every row is always added, and an empty string value is shown as "-".
            // If a member is null, toString() gives "null", which ifEmpty does not replace.
            apigeeEquipmentDetailResult?.apply {
                // The name row shows serialNumber, the same value as the FSAN serial row added
                // further down.
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.router_name),
                        serialNumber.toString().ifEmpty { "-" }
                    )
                )
                // upTime is read with safe calls and passed through let rather than ?.let, so a
                // null reaches formatDuration as "null". toLongOrNull then fails there, and "-" is
                // shown.
                val assoTime = (apigeeDeviceStatus?.connectivityStatus?.upTime.let {
                    if (it.toString().isNotEmpty()) {
                        formatDuration(it.toString().ifEmpty { "-" })
                    } else {
                        "-"
                    }
                })
                infoList.add(RouterInfo(context.getString(R.string.asso_time), assoTime))
                // lastInformTime is passed as text. formatDate shows "-" for an empty string or
                // for anything not in its expected UTC pattern.
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.last_inform_time),
                        formatDate(lastInformTime.toString())
                    )
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.firmware_version),
                        softwareVersion.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.manufacturer),
                        manufacturer.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.model),
                        modelName.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.fsan_serial_number),
                        serialNumber.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.serial_number),
                        hardwareSerialNumber.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.registration_id),
                        registrationId.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.ip_address),
                        ipAddress.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.subnet_mask),
                        subnetMask.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.default_gateway),
                        defaultGateway.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.mac_address),
                        macAddress.toString().ifEmpty { "-" })
                )
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.stun_binding),
                        udpConnectionRequestAddr.toString().ifEmpty { "-" })
                )
                // An empty interval shows "-". Otherwise the value gets a fixed English " seconds"
                // suffix rather than a resource string, so 300 becomes "300 seconds".
                if (periodicInformInterval.toString().isEmpty()) {
                    infoList.add(
                        RouterInfo(
                            context.getString(R.string.inform_interval),
                            "-"
                        )
                    )
                } else {
                    infoList.add(
                        RouterInfo(
                            context.getString(R.string.inform_interval),
                            "$periodicInformInterval seconds"
                        )
                    )
                }
                // Same empty-to-"-" rule as the ifEmpty rows above, written as an if expression.
                infoList.add(
                    RouterInfo(
                        context.getString(R.string.wan_access_type),
                        if (wanAccessType.toString()
                                .isNotEmpty()
                        ) wanAccessType.toString() else "-"
                    )
                )
            }
        }

        return infoList
    }

    /**
     * Splits a whole number of seconds into days, hours, minutes and seconds and leaves out any
     * zero part. For example, 93784 gives 1 day (86400), then 7384 left gives 2h, then 184 % 3600
     * / 60 gives 3m and 4s, so the result is "1d 2h 3m 4s". 3600 gives "1h".
     */
    private fun formatDuration(input: String): String {
        // Non-numeric text, including "null" and the empty string, returns "-" straight away.
        val seconds = input.toLongOrNull() ?: return "-"

        val days = seconds / 86400
        val hours = (seconds % 86400) / 3600
        // Taking seconds % 3600 removes whole hours, and with them whole days, before the minutes
        // are counted.
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        val parts = mutableListOf<String>()

        if (days > 0) parts.add("${days}d")
        if (hours > 0) parts.add("${hours}h")
        if (minutes > 0) parts.add("${minutes}m")
        // The isEmpty check makes 0 show as "0s" instead of an empty string. A negative input
        // fails every > 0 test, so it ends up as a lone seconds part: -5 gives "-5s".
        if (remainingSeconds > 0 || parts.isEmpty()) {
            parts.add("${remainingSeconds}s")
        }

        return parts.joinToString(" ")
    }

    private fun formatDate(inputDate: String): String {
        // Only an exact empty string maps to "-". A null lastInformTime arrives here as "null".
        // That text, or any value not in the expected form, makes SimpleDateFormat.parse throw
        // ParseException, which is caught here so that the date shows as "-".
        if (inputDate != "") {
            // The pattern needs exactly three millisecond digits and a literal Z. A timestamp
            // without the fraction fails to parse and therefore shows as "-".
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC") // Input time is in UTC

            // Output is month/day/year, a comma with no space, then a 12-hour time with seconds
            // and the locale's AM/PM marker, shown in the device's time zone.
            val outputFormat = SimpleDateFormat("MM/dd/yyyy,h:mm:ss a", Locale.getDefault())
            outputFormat.timeZone = TimeZone.getDefault() // Set to device's local timezone

            val date = try {
                inputFormat.parse(inputDate)
            } catch (e: ParseException) {
                null
            } ?: return "-"
            return outputFormat.format(date)
        } else {
            return "-"
        }
    }

    /**
     * Picks the largest decimal unit the value reaches: 10^9 for gigabytes, 10^6 for megabytes and
     * 10^3 for kilobytes. For example, 1,536,000 bytes gives 1.536, formatted as "1.54" with the
     * megabyte label, and 512 gives "512.00" with the bytes label. Negative values fall through to
     * the bytes branch.
     */
    private fun getUsageConvertedFromBytes(bytes: Long, context: Context): String {
        val (value, unitResId) = when {
            // The threshold is worked out in Long, and 10^9 fits in Long without overflow.
            bytes >= CONVERSION_FACTOR * CONVERSION_FACTOR * CONVERSION_FACTOR -> {
                String.format(
                    Locale.getDefault(),
                    "%.2f",
                    bytes / (CONVERSION_FACTOR.toDouble() * CONVERSION_FACTOR.toDouble() * CONVERSION_FACTOR)
                ) to R.string.gbytes
            }

            bytes >= CONVERSION_FACTOR * CONVERSION_FACTOR -> {
                String.format(
                    Locale.getDefault(),
                    "%.2f",
                    bytes / (CONVERSION_FACTOR.toDouble() * CONVERSION_FACTOR.toDouble())
                ) to R.string.mbytes
            }

            bytes >= CONVERSION_FACTOR -> {
                String.format(
                    Locale.getDefault(),
                    "%.2f",
                    bytes / CONVERSION_FACTOR.toDouble()
                ) to R.string.kbytes
            }

            else -> {
                // Values below 1000 still get two decimals, because the same "%.2f" format is used
                // in every branch. The default locale sets the decimal separator, so some locales
                // show a comma.
                String.format(Locale.getDefault(), "%.2f", bytes.toDouble()) to R.string.bytes
            }
        }
        // Result is the number, a space, then the localized unit label.
        return "$value ${context.getString(unitResId)}"
    }

    /**
     * Treats the input as kbps. 2,500 gives "2.50" with the Mbps label, 2,000,000 gives "2.00"
     * with the Gbps label, and 800 gives "800.00" with the kbs label.
     */
    private fun getSpeedConvertedFromKbps(speed: Long, context: Context): String {
        val (value, unitResId) = when {
            speed >= CONVERSION_FACTOR * CONVERSION_FACTOR -> {
                String.format(
                    Locale.getDefault(),
                    "%.2f",
                    speed / (CONVERSION_FACTOR.toDouble() * CONVERSION_FACTOR.toDouble())
                ) to R.string.gbps
            }

            speed >= CONVERSION_FACTOR -> {
                String.format(
                    Locale.getDefault(),
                    "%.2f",
                    speed / CONVERSION_FACTOR.toDouble()
                ) to R.string.mbps1
            }

            else -> {
                String.format(Locale.getDefault(), "%.2f", speed.toDouble()) to R.string.kbs
            }
        }
        return "$value ${context.getString(unitResId)}"
    }

    /**
     * Maps the placement rating codes 0 and 10 to 13 to quality labels, and any other code to the
     * unknown label. The output is the RSSI, the dBm label and the quality label, each separated
     * by a space; for example, rssi -62 with rating 10 gives "-62", the dbm string and the
     * excellent string.
     */
    private fun getSignalStrength(
        satPlacementRating: Int,
        rssi: Long,
        context: Context
    ): String {
        val strength = when (satPlacementRating) {
            0 -> R.string.too_close
            10 -> R.string.excellent
            11 -> R.string.good
            12 -> R.string.ok_
            13 -> R.string.too_far
            else -> R.string.unknown_
        }
        return rssi.toString() + " " + context.getString(R.string.dbm) + " " + context.getString(
            strength
        )
    }

    /**
     * Builds a days/hours/minutes text from the gap between createdTime and associatedTime.
     * Seconds are dropped, so a gap under one minute, or a negative one, gives an empty string.
     * Each unit chooses its singular or plural label by testing whether the count is greater than
     * 1.
     */
    private fun getTimeInHoursMinsSeconds(
        associatedTime: Long,
        createdTime: Long,
        context: Context
    ): String {
        // The timestamps are treated as milliseconds. For example, a gap of 90,061,000 gives 90061
        // seconds, which is 1 day, 25 % 24 = 1 hour and 1501 % 60 = 1 minute.
        val differenceInSeconds = (createdTime - associatedTime) / 1000
        val days = differenceInSeconds / 3600 / 24
        val hours = ((differenceInSeconds / 3600) % 24)
        val minutes = ((differenceInSeconds / 60) % 60)
        val sb = StringBuilder()
        // The day and hour parts each end with a trailing space, so the result ends with a space
        // when the minutes are zero, for example "2", the hours label, then a space.
        if (days > 0) sb.append(days.toString() + " " + context.getString(if (days > 1) R.string.wfbh_days else R.string.wfbh_day) + " ")
        if (hours > 0) sb.append(hours.toString() + " " + context.getString(if (hours > 1) R.string.wfbh_hrs else R.string.wfbh_hr) + " ")
        if (minutes > 0) sb.append(
            minutes.toString() + " " + context.getString(
                if (minutes > 1) R.string.wfbh_mins else R.string.wfbh_min
            )
        )
        return sb.toString()
    }
}
