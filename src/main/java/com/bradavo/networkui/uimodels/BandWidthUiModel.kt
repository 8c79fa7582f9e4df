/*
 * Holds speed-test responses for a dashboard and turns them into BandWidthTest rows for display.
 * When isBradavoDevice is set, rows are built per router from topologyResult, or as blank rows
 * from routerMapResponse when the topology has no routers. Either way they are then filtered and
 * relabelled against routerMapResponse and cached in speedTestListForBradavoDeviceLocal, which
 * updateValueAfterSuccess and convertLongToTime read later. Otherwise runSpeedTestResult builds a
 * single row named by serialNumber from the first speed and latency results. The remaining methods
 * answer availability questions from capability data, model menu data and router status.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import android.text.format.DateFormat
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.networks.model.ApigeeDeviceLatencyResultResponse
import com.bradavo.networks.model.ApigeeDeviceRunLatencyTestResponse
import com.bradavo.networks.model.FeatureAvailabilty
import com.bradavo.networks.model.RunSpeedTestResponse
import com.bradavo.networks.model.RunSpeedTestResultResponseItem
import com.bradavo.networks.model.SpeedTestResultResponseModel
import com.bradavo.networks.model.SpeedTestTopologyResponseModel
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.models.BandWidthTest
import com.bradavo.utils.ConversionUtils
import com.bradavo.utils.DateAndTimeFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * Every field has an empty default, so any method can run before responses are assigned; the
 * nullable fields are still null-checked at each use.
 */
data class BandWidthUiModel(
    var serialNumber: String = "",
    var runSpeedTestResultResponseItem: List<RunSpeedTestResultResponseItem> = emptyList(),
    var apigeeDeviceLatencyResultResponse: List<ApigeeDeviceLatencyResultResponse>? = emptyList(),
    var apigeeDeviceCapabilityResponse: FeatureAvailabilty? = FeatureAvailabilty(),
    var runSpeedTestResponse: RunSpeedTestResponse? = RunSpeedTestResponse(),
    var apigeeDeviceRunLatencyTestResponse: ApigeeDeviceRunLatencyTestResponse? = ApigeeDeviceRunLatencyTestResponse(),
    var isBradavoDevice: Boolean = true,
    var routerMapResponse: DashboardRouterMapModel? = DashboardRouterMapModel(),
    var routerModelsResponse: DashboardMenuListModel = DashboardMenuListModel(),
    var topologyResult: SpeedTestTopologyResponseModel? = SpeedTestTopologyResponseModel(),
    var speedTestListForBradavoDeviceLocal: MutableList<BandWidthTest> = mutableListOf()
) {

    /**
     * A null topologyResult is replaced by an empty model first, so later reads see no routers
     * instead of null. The call also rebuilds the cached list as a side effect, and it returns
     * true when no row survives the match against routerMapResponse.
     */
    fun shouldCallTopologyApiForBradavoDeviceOnStart(context: Context): Boolean {
        var result = SpeedTestTopologyResponseModel()
        return runBlocking {
            topologyResult?.let { result = it }
            topologyResult = result
            getSpeedTestResultForBradavoDevice(context).isEmpty()
        }
    }

    /**
     * The cached list is replaced at the start, so repeated calls never accumulate rows. Each
     * router uses only its first speedResults entry, and a router without results gets zeros.
     * Units are chosen per direction: if isGbps holds for the download speed but not the upload
     * speed, the row gets gbps for download and mbps1 for upload.
     */
    fun getSpeedTestResultForBradavoDevice(context: Context): List<BandWidthTest> {
        speedTestListForBradavoDeviceLocal = mutableListOf<BandWidthTest>()
        if (topologyResult != null && topologyResult?.routers?.isNotEmpty() == true) {
            topologyResult?.routers?.forEachIndexed { _, router ->
                val downloadSpeed =
                    if (router.speedResults.isNotEmpty()) router.speedResults[0].download else 0.0
                val uploadSpeed =
                    if (router.speedResults.isNotEmpty()) router.speedResults[0].upload else 0.0
                speedTestListForBradavoDeviceLocal.add(
                    BandWidthTest(
                        router.routerName,
                        ConversionUtils.convertAndFormatSpeed(downloadSpeed),
                        ConversionUtils.convertAndFormatSpeed(uploadSpeed),
                        if (router.speedResults.isNotEmpty()) router.speedResults[0].ping.toInt() else 0,
                        context.getString(if (ConversionUtils.isGbps(downloadSpeed)) R.string.gbps else R.string.mbps1),
                        context.getString(if (ConversionUtils.isGbps(uploadSpeed)) R.string.gbps else R.string.mbps1),
                        if (router.speedResults.isNotEmpty()) router.speedResults[0].phyLinkRate else 0,
                        if (router.speedResults.isNotEmpty()) router.speedResults[0].hitCpuLimit else 0,
                        if (router.speedResults.isNotEmpty()) router.speedResults[0].timestamp else 0.0,
                        router.routerId
                    )
                )
            }
            // Topology routers that have no counterpart in routerMapResponse are dropped here, so
            // topology data alone cannot add a row.
            return updateValueFromRouterMapResponse()
        }

        // Without topology results every known router gets an empty entry
        runBlocking {
            // If routerMapResponse or its routers list is null, nothing is added and the method
            // returns an empty list.
            routerMapResponse?.routers?.forEach { router ->
                speedTestListForBradavoDeviceLocal.add(
                    BandWidthTest(
                        router.routerName,
                        ConversionUtils.convertAndFormatSpeed(0.0),
                        ConversionUtils.convertAndFormatSpeed(0.0),
                        0,
                        context.getString(R.string.mbps1),
                        context.getString(R.string.mbps1),
                        0,
                        0,
                        0.0,
                        router.routerId
                    )
                )
            }
        }
        return updateValueFromRouterMapResponse()
    }

    /**
     * Keeps only rows whose routerId appears in routerMapResponse and takes name, status and type
     * from the first map router with that id. Rows without a match are dropped, and a null
     * routerMapResponse empties the list. The cached list is refilled in place and returned, so
     * callers receive the same list object that the other methods read.
     */
    private fun updateValueFromRouterMapResponse(): List<BandWidthTest> {
        val updatedList = speedTestListForBradavoDeviceLocal.mapNotNull { item ->
            routerMapResponse?.routers?.find {
                it.routerId == item.routerId
            }?.let {
                item.copy(name = it.routerName, status = it.status, type = it.type)
            }
        }
        // updatedList is a separate list, so clearing the cache here does not lose the mapped
        // rows.
        speedTestListForBradavoDeviceLocal.clear()
        speedTestListForBradavoDeviceLocal.addAll(updatedList)
        return speedTestListForBradavoDeviceLocal
    }

    /**
     * Patches only rows whose routerId equals data.routerId and leaves the others unchanged; if no
     * row matches, the list keeps its content. Name, unit labels and lastTestRanOn are kept, so a
     * unit chosen earlier stays even if the new rate would format differently. A null hitCpuLimit
     * or phyLinkRate becomes 0.
     */
    fun updateValueAfterSuccess(data: SpeedTestResultResponseModel): List<BandWidthTest> {
        val updatedList = speedTestListForBradavoDeviceLocal.map {
            if (it.routerId == data.routerId)
                it.copy(
                    download = ConversionUtils.convertAndFormatSpeed(data.downloadRate),
                    upload = ConversionUtils.convertAndFormatSpeed(data.uploadRate),
                    ping = data.ping.toInt(),
                    hitCpuLimit = data.hitCpuLimit ?: 0,
                    phyLinkRate = data.phyLinkRate ?: 0
                )
            else
                it
        }
        speedTestListForBradavoDeviceLocal.clear()
        speedTestListForBradavoDeviceLocal.addAll(updatedList)
        return speedTestListForBradavoDeviceLocal
    }


    /**
     * Uses neither topology nor the cached list. A real row is built only when both the first
     * speed item and the first latency value exist; if either is missing, one zero row with mbps1
     * units is returned. Speeds are divided by 1000 before formatting, so ds of 250000 becomes
     * 250.0.
     */
    fun runSpeedTestResult(context: Context): List<BandWidthTest> {
        val headRunSpeedTestResultResponseItem = runSpeedTestResultResponseItem.getOrNull(0)
        val headApigeeDeviceLatencyResultResponse =
            apigeeDeviceLatencyResultResponse?.getOrNull(0)?.latency

        val speedTestList = if (headRunSpeedTestResultResponseItem != null && headApigeeDeviceLatencyResultResponse != null) {
            val downloadSpeed  =  (headRunSpeedTestResultResponseItem.ds?.toDouble() ?: 0.0) / 1000
            val uploadSpeed  = (headRunSpeedTestResultResponseItem.us?.toDouble() ?: 0.0) / 1000

            listOf(
                BandWidthTest(
                    serialNumber,
                    ConversionUtils.convertAndFormatSpeed(downloadSpeed),
                    ConversionUtils.convertAndFormatSpeed(uploadSpeed),
                    headApigeeDeviceLatencyResultResponse,
                    if (ConversionUtils.isGbps(downloadSpeed)) context.getString(R.string.gbps) else context.getString(
                        R.string.mbps1
                    ),
                    if (ConversionUtils.isGbps(uploadSpeed)) context.getString(R.string.gbps) else context.getString(
                        R.string.mbps1
                    )
                )
            )
        } else {
            listOf(
                BandWidthTest(
                    serialNumber,
                    ConversionUtils.convertAndFormatSpeed(0.0),
                    ConversionUtils.convertAndFormatSpeed(0.0),
                    0,
                    context.getString(R.string.mbps1),
                    context.getString(R.string.mbps1)
                )
            )
        }

        return speedTestList
    }

    /**
     * Returns an empty string when there is nothing to show. In the isBradavoDevice branch it
     * reads the first cached row, so getSpeedTestResultForBradavoDevice must have filled the list
     * first. A lastTestRanOn of 0.0 counts as no test having run.
     */
    fun convertLongToTime(context: Context): String {
        var createTime = ""
        if (isBradavoDevice) {
            val dateAndTimeFormat: DateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(context).build()
            if (speedTestListForBradavoDeviceLocal.isNotEmpty() && speedTestListForBradavoDeviceLocal[0].lastTestRanOn != 0.0) {
                createTime =
                    dateAndTimeFormat.getDateAndTimeFormatLongFormatWithoutSpaces(speedTestListForBradavoDeviceLocal[0].lastTestRanOn.toLong())
            }
        } else {
            // Only the first cloud result's createTime is shown; a missing item or a null
            // createTime leaves the result empty.
            val speedResult = runSpeedTestResultResponseItem.getOrNull(0)
            speedResult?.createTime?.let { cloudDateTime ->
                val string = "dd MMMM yyyy"
                // The pattern is reordered for the default locale. Its spaces become non-breaking
                // spaces so the date cannot wrap across lines.
                val dateString = DateFormat.getBestDateTimePattern(Locale.getDefault(), string)
                    .replace(" ", "\u00A0")
                val simpleDate = SimpleDateFormat(dateString, Locale.getDefault())

                createTime = simpleDate.format(cloudDateTime)
            }
        }
        return createTime
    }

    fun isSpeedTestAvailable(): Boolean {
        // False when the capability response is null or its FeatureProperties is null or empty.
        return !apigeeDeviceCapabilityResponse?.FeatureProperties.isNullOrEmpty()
    }

    /**
     * Keeps map routers whose model has a menu entry listing "speedtest", in map order; a null map
     * gives an empty list.
     */
    fun getRouterListForSpeedTestTrigger(): List<Router> {
        return mutableListOf<Router>().also { speedTestAvailableRouterList ->
            routerMapResponse?.routers?.forEach { route ->
                if (checkEntitlementsWithModel(route.modelNumber, "speedtest")) {
                    speedTestAvailableRouterList.add(route)
                }
            }
        }
    }

    /**
     * Model numbers match case-insensitively, while app must be found in visible as given. The
     * first entry that satisfies both returns true.
     */
    private fun checkEntitlementsWithModel(modelNumber: String, app: String): Boolean {
        routerModelsResponse.menu.forEach { item ->
            if (item.model.equals(modelNumber, true) && item.visible.contains(app)) {
                return true
            }
        }
        return false
    }

    /**
     * An empty list gives false; status is compared with "GOOD" ignoring case.
     */
    fun isAtLeastOneRouterOnline(speedTestAvailableRouterList: List<Router>): Boolean {
        for (router in speedTestAvailableRouterList) {
            if (router.status.equals("GOOD", ignoreCase = true))
                return true
        }
        return false
    }

    fun isSpeedTestPoweredOokla(dashboardAvailabilityModel: DashboardAvailabilityModel): Boolean {
        // Case-insensitive comparison, so "Ookla" and "OOKLA" both give true.
        return dashboardAvailabilityModel.speedTestType.equals("ookla", true)
    }
}
