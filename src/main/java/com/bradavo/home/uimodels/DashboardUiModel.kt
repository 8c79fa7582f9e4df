package com.bradavo.home.uimodels

import android.content.Context

import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.R
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.utils.DateAndTimeFormat

import kotlinx.coroutines.runBlocking

/**
 * Holds both dashboard sources; isBradavoDevice picks which fields every getter reads, so the other
 * source's fields are ignored.
 */
data class DashboardUiModel(
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var apigeeDeviceStatusResponse: ApigeeDeviceStatusResponse? = ApigeeDeviceStatusResponse(),
    var apigeeDeviceClientsResponse: List<ApigeeDeviceClientsResponse>? = emptyList(),
    var featuresResponse: DashboardAvailabilityModel? = DashboardAvailabilityModel(),
    var isBradavoDevice: Boolean = true
) {

    fun getWelcomeText(context: Context) =
        StringBuilder(context.getString(R.string.hello))
            .append(" ").append(dashboardResponse?.user?.firstName ?: "")

    /**
     * Defaults to connected, so a missing or empty status never shows as offline.
     */
    fun isNetworkConnected(): Boolean {
        var isConnected = true
        val rebootUptimeManager = RebootUptimeManager()
        val upTime = dashboardResponse?.upTime ?: 0L
        if (isBradavoDevice) {
            // A non-zero uptime accepted by canCallApiForUptime counts as disconnected even when
            // status says otherwise; zero uptime skips this check.
            if (upTime != 0L && rebootUptimeManager.canCallApiForUptime(upTime)) {
                isConnected = false
            } else if (dashboardResponse?.status.equals("DISCONNECTED", true)) {
                isConnected = false
            }
        } else {
            // An empty or null status keeps the default true; any non-empty value other than
            // "Online" (any case) means disconnected.
            if (!apigeeDeviceStatusResponse?.status.isNullOrEmpty()) {
                isConnected =
                    apigeeDeviceStatusResponse?.status.equals("Online", true) == true
            }
        }
        return isConnected
    }

    /**
     * Mirrors isNetworkConnected; keep both branch orders in step or the label and the flag
     * disagree.
     */
    fun getNetworkStatus(context: Context): String {
        var networkStatus = ""
        val rebootUptimeManager = RebootUptimeManager()
        val upTime = dashboardResponse?.upTime ?: 0L
        if (isBradavoDevice) {
            networkStatus =
                if (upTime != 0L && rebootUptimeManager.canCallApiForUptime(upTime)) {
                    (context.applicationContext as IBradavoApplication).logger.logD("Reboot", "I'm in")
                    context.getString(R.string.disconnected)
                } else if (dashboardResponse?.status.equals("DISCONNECTED", true)) {
                    (context.applicationContext as IBradavoApplication).logger.logD("Reboot", "I'm 0ut")
                    context.getString(R.string.disconnected)
                } else if (dashboardResponse?.status.equals("good", true))
                    // Only "good" maps to the connected label; any other status is shown raw, and
                    // a null status renders as "null".
                    context.getString(R.string.connected) else dashboardResponse?.status.toString()
        } else {
            // With an empty or null status the result stays the empty string.
            if (!apigeeDeviceStatusResponse?.status.isNullOrEmpty()) {
                networkStatus =
                    if (apigeeDeviceStatusResponse?.status.equals(
                            "Online",
                            true
                        )
                    )
                        context.getString(R.string.connected)
                    else
                        context.getString(R.string.disconnected)
            }
        }
        return networkStatus
    }

    fun getConnectedDeviceCount(context: Context): String {
        // A null thingsCount or clients list is interpolated as "null" before the label.
        return if (isBradavoDevice)
            "${dashboardResponse?.thingsCount} " + context.getString(R.string.connected_devices)
        else
            "${apigeeDeviceClientsResponse?.count { it.status.equals("online", true) }} " + context.getString(
                R.string.connected_devices
            )
    }

    fun getBandwidth(context: Context) =
        if (isBradavoDevice) getBandwidthMap(context) else getBandwidthApigee(context)

    /**
     * Non-Bradavo devices never report a CPU limit, so the empty string is returned without reading
     * stored data.
     */
    fun getSpeedLimitExceeded(context: Context): String {
        if (!isBradavoDevice) return ""
        val bandwidth = getBandwidthMap(context)
        // Only a hitCpuLimit of exactly 1 returns the link rate; the -1 default and other values
        // give "".
        return if (bandwidth.hitCpuLimit == 1) bandwidth.phyLinkRate.toString() else ""
    }

    /**
     * runBlocking blocks the calling thread until the persisted values are read.
     */
    private fun getBandwidthApigee(context: Context) = runBlocking {
        val iBradavoApplication = context.applicationContext as IBradavoApplication
        // Both DOWNLOAD and UPLOAD must be non-empty; otherwise the zeroed Bandwidth with false is
        // returned.
        if (iBradavoApplication.persistentData.getStringPersist("DOWNLOAD").isNotEmpty() &&
            iBradavoApplication.persistentData.getStringPersist("UPLOAD").isNotEmpty()
        ) {
            // Stored values are divided by 1000, e.g. "250000" becomes 250.0; non-numeric text
            // throws NumberFormatException.
            val download =
                iBradavoApplication.persistentData.getStringPersist("DOWNLOAD")
                    .toDouble() / 1000
            val upload =
                iBradavoApplication.persistentData.getStringPersist("UPLOAD")
                    .toDouble() / 1000
            val ping = iBradavoApplication.persistentData.getStringPersist("PING")
            val lastTestRan =
                iBradavoApplication.persistentData.getStringPersist("LAST_TEST_RAN_ON")
            Bandwidth(download, 0, 0, ping, upload, lastTestRan, true)
        } else {
            Bandwidth(0.0, 0, 0, null, 0.0, null, false)
        }
    }

    /**
     * Formats the stored speed test dates; missing systemDbData yields empty strings, -1 for the
     * CPU flag and nulls elsewhere.
     */
    private fun getBandwidthMap(context: Context): Bandwidth {
        val dateAndTimeFormat =
            DateAndTimeFormat.DateAndTimeFormatBuilder(context).build()
        return runBlocking {
            with(dateAndTimeFormat) {
                val downloadData =
                    this.formatedDate(
                        systemDbData?.lastSpeedTestdownload,
                        displayDateFormat,
                        inputDateFormat
                    ) ?: ""
                val uploadData =
                    this.formatedDate(
                        systemDbData?.lastSpeedTestupload,
                        displayDateFormat,
                        inputDateFormat
                    ) ?: ""
                val testReferr = systemDbData?.testRefer ?: ""
                val hitCpuLimitStatus = systemDbData?.hit_cpu_limit ?: -1

                val lastTestRan = systemDbData?.date?.let {
                    convertNormalDateFormat(
                        it,
                        displayDateFormat,
                        inputDateFormat
                    )
                }
                val phyLinkRateValue = systemDbData?.phy_link_rate
                val bandwidth = Bandwidth(
                    downloadData,
                    testReferr,
                    hitCpuLimitStatus,
                    "",
                    uploadData,
                    lastTestRan,
                    false,
                    phyLinkRateValue
                )
                bandwidth
            }
        }
    }

    fun isPeopleVisible(): Boolean {
        // An empty preference list shows People; a null list also does, since the else branch
        // compares null != true.
        return if (dashboardResponse?.cIEPreferrer?.isEmpty() == true) {
            true
        } else {
            // Only the first entry is checked; "smarttown" in any case hides People.
            dashboardResponse?.cIEPreferrer?.get(0)?.equals("smarttown", true) != true
        }
    }
}
