/*
 * Turns the dashboard server responses and locally stored speed-test results into the text and
 * flags that the home dashboard shows. Each public getter branches on isBradavoDevice: the Bradavo
 * path reads dashboardResponse and the stored "SPEED_RESULTS" topology, and the other path reads
 * the Apigee status, the client list and the flat "DOWNLOAD"/"UPLOAD"/"PING" entries. The
 * bandwidth getters read the application's persistentData inside runBlocking, so they block the
 * calling thread until the read finishes.
 */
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

import com.bradavo.networks.model.SpeedTestTopologyResponseModel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.util.Date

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

    /**
     * Returns a StringBuilder rather than a String; with no first name the greeting keeps a
     * trailing space.
     */
    fun getWelcomeText(context: Context) =
        StringBuilder(context.getString(R.string.hello))
            .append(" ").append(dashboardResponse?.user?.firstName ?: "")

    /**
     * Starts as connected, so a missing or unrecognised status on either path counts as online.
     */
    fun isNetworkConnected(): Boolean {
        var isConnected = true
        val rebootUptimeManager = RebootUptimeManager()
        val upTime = dashboardResponse?.upTime ?: 0L
        if (isBradavoDevice) {
            // The uptime check wins over status: a non-zero uptime that canCallApiForUptime
            // accepts reports offline even when status says otherwise.
            if (upTime != 0L && rebootUptimeManager.canCallApiForUptime(upTime)) {
                isConnected = false
            } else if (dashboardResponse?.status.equals("DISCONNECTED", true)) {
                isConnected = false
            }
        } else {
            // On the Apigee path only an exact, case-insensitive "Online" is connected; for
            // example "offline" or "Rebooting" give false.
            if (!apigeeDeviceStatusResponse?.status.isNullOrEmpty()) {
                isConnected =
                    apigeeDeviceStatusResponse?.status.equals("Online", true) == true
            }
        }
        return isConnected
    }

    /**
     * Uses the same decision order as isNetworkConnected, but returns localized text instead of a
     * flag.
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
                    // A Bradavo status other than "good" or "DISCONNECTED" is shown as its raw
                    // text, and a null status becomes the text "null".
                    context.getString(R.string.connected) else dashboardResponse?.status.toString()
        } else {
            // With an empty or null Apigee status no branch runs, and the empty string is
            // returned.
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

    /**
     * The Bradavo count is the server's thingsCount as given; the Apigee count is the number of
     * clients whose status is "online" in any letter case, so three clients with one offline give
     * "2".
     */
    fun getConnectedDeviceCount(context: Context): String {
        return if (isBradavoDevice)
            "${dashboardResponse?.thingsCount} " + context.getString(R.string.connected_devices)
        else
            "${apigeeDeviceClientsResponse?.count { it.status.equals("online", true) }} " + context.getString(
                R.string.connected_devices
            )
    }

    /**
     * Both helpers return a Bandwidth; only the Bradavo one carries hitCpuLimit and phyLinkRate
     * values other than zero.
     */
    fun getBandwidth(context: Context) =
        if (isBradavoDevice) getBandwidthMap(context) else getBandwidthApigee(context)

    /**
     * Non-Bradavo devices never report a CPU limit, so the empty string is returned without reading
     * stored data.
     */
    fun getSpeedLimitExceeded(context: Context): String {
        if (!isBradavoDevice) return ""
        val bandwidth = getBandwidthMap(context)
        // The link rate is returned only when hitCpuLimit is exactly 1; any other value gives the
        // empty string.
        return if (bandwidth.hitCpuLimit == 1) bandwidth.phyLinkRate.toString() else ""
    }

    /**
     * Shows data only when both DOWNLOAD and UPLOAD are stored; PING and LAST_TEST_RAN_ON may be
     * empty.
     */
    private fun getBandwidthApigee(context: Context) = runBlocking {
        val iBradavoApplication = context.applicationContext as IBradavoApplication
        if (iBradavoApplication.persistentData.getStringPersist("DOWNLOAD").isNotEmpty() &&
            iBradavoApplication.persistentData.getStringPersist("UPLOAD").isNotEmpty()
        ) {
            val download =
                iBradavoApplication.persistentData.getStringPersist("DOWNLOAD")
                    .toDouble() / 1000
            val upload =
                iBradavoApplication.persistentData.getStringPersist("UPLOAD")
                    .toDouble() / 1000
            val ping = iBradavoApplication.persistentData.getStringPersist("PING")
            val lastTestRan =
                iBradavoApplication.persistentData.getStringPersist("LAST_TEST_RAN_ON")
            // The Apigee source has no CPU-limit or link-rate data, so both are passed as 0.
            Bandwidth(download, 0, 0, ping, upload, lastTestRan, true)
        } else {
            Bandwidth(0.0, 0, 0, "", 0.0, "", false)
        }
    }

    /**
     * Reads the latest speed test of the first router from the stored speed-test topology
     * ("SPEED_RESULTS"); with nothing stored, an empty Bandwidth with isShowBand false is returned.
     */
    private fun getBandwidthMap(context: Context): Bandwidth {
        return runBlocking {
            val speedResults = (context.applicationContext as IBradavoApplication).persistentData
                .getStringPersist("SPEED_RESULTS")
            // The JSON decoder skips unknown keys and uses "isTransformed" as the class
            // discriminator for polymorphic types.
            val systemDbData = if (speedResults.isEmpty()) null else
                Json { ignoreUnknownKeys = true; classDiscriminator = "isTransformed" }
                    .decodeFromString<SpeedTestTopologyResponseModel>(speedResults)
                    .routers.firstOrNull()?.speedResults?.maxByOrNull { it.timestamp }
            if (systemDbData == null) Bandwidth() else with(DateAndTimeFormat.DateAndTimeFormatBuilder(context).build()) {
                Bandwidth(
                    systemDbData.download,
                    systemDbData.hitCpuLimit,
                    systemDbData.phyLinkRate,
                    systemDbData.ping.toString(),
                    systemDbData.upload,
                    getDefaultDateAndTimeFormat(Date(systemDbData.timestamp.toLong())),
                    true
                )
            }
        }
    }

    /**
     * People stays visible when CIEPreferrer is null or empty, and is hidden only when its first
     * entry is "smarttown" in any letter case.
     */
    fun isPeopleVisible(): Boolean {
        return if (dashboardResponse?.CIEPreferrer?.isEmpty() == true) {
            true
        } else {
            dashboardResponse?.CIEPreferrer?.get(0)?.equals("smarttown", true) != true
        }
    }
}
