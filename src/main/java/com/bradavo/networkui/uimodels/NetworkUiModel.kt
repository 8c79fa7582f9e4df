/*
 * Turns the raw network, router, subscriber and service responses held in one mutable data class
 * into what the network screen shows: Wi-Fi networks, equipment, service rows, usage rows,
 * shortcuts and add-menu entries. The isBradavoDevice flag chooses the source for most methods:
 * the router SSID, equipment and router map responses when true, the Apigee network, subscriber
 * and device responses when false. Entitlement checks match a router model number against the
 * entries of routerModelsResponse.menu. The people and security visibility rules read the referrer
 * and subscription fields of the dashboard response. getServiceList also writes the Arlo and
 * Servify reference fields while it scans router agent apps, so those fields are filled only after
 * it runs.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.ApigeeSubscriberSearchResponse
import com.bradavo.networks.model.DeviceListResponse
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networks.model.RouterEquipmentResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.model.SecondaryNetEntity
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.ServifyResponse
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.ServiceListModel
import com.bradavo.uitoolkit.compose.models.Network
import com.bradavo.uitoolkit.compose.models.NetworkShortcuts
import com.bradavo.uitoolkit.compose.models.PopupMenuItem
import com.bradavo.uitoolkit.compose.models.UsageListItemModel
import com.bradavo.utils.DateAndTimeFormat
import java.util.Calendar
import java.util.Date

/**
 * Every response defaults to an empty instance, while dateAndTimeFormat has no default and must be
 * passed in. The two Apigee maps are looked up by device serial number in getEquipmentList, which
 * joins status and detail records to each subscriber device.
 */
data class NetworkUiModel(
    var networkDashboardResponse : DashboardResponseModel? = DashboardResponseModel(),
    var secondaryNetworkResponse : SecondaryNetworkResponse? =
        SecondaryNetworkResponse(),
    var routerSsidPrimaryResponseModel : RouterSsidPrimaryResponseModel? =
        RouterSsidPrimaryResponseModel(),
    var featuresResponse : DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var routerMapResponse : DashboardRouterMapModel? = DashboardRouterMapModel(),
    var routerModelsResponse : DashboardMenuListModel = DashboardMenuListModel(),
    var equipmentResponse : RouterEquipmentResponseModel? = RouterEquipmentResponseModel(),
    var usageResponse : DeviceListResponse = DeviceListResponse(),
    var apigeeEquipmentResponse : ApigeeSubscriberSearchResponse? =
        ApigeeSubscriberSearchResponse(),
    var apigeeDeviceStatusResponse : Map<String, ApigeeDeviceStatusResponse> = mutableMapOf(),
    var apigeeNetworksResult : NetworkListResponse? = NetworkListResponse(),
    var apigeeEquipmentDetailInfoResult : Map<String, ApigeeDeviceInfoResponse> =
        mutableMapOf(),
    var applicationIdListResponse : DashboardApplicationResponse? = DashboardApplicationResponse(),
    var mapRouterAgentApplicationList : Map<String, RouterAgentListResponse> = mutableMapOf(),
    var servifyDetailResponse : ServifyResponse? = ServifyResponse(),

    var isBradavoDevice : Boolean = true,
    var dateAndTimeFormat : DateAndTimeFormat?,

    var arloRefId : String = "",
    var arloRefEmail : String = "",
    var servifyRefId : String = "",
    var servifyRefEmail : String = "",
) {

    // Builds the Wi-Fi list in display order. For Bradavo devices the primary SSID comes first,
    // then each secondary network; otherwise the enabled Apigee SSIDs are used. The list is empty
    // when the chosen responses hold nothing.
    fun getNetworkList() : List<Network> {

        val networkList : MutableList<Network> = mutableListOf()

        if (isBradavoDevice) {

            routerSsidPrimaryResponseModel?.primary?.let {
                val netId = it.ssid
                // The primary is online only for a status of exactly "ON", case-sensitive; any
                // other value, including "on", reads as offline.
                val netStatus = it.status == "ON"
                networkList.add(
                    Network(
                        name = netId,
                        online = netStatus,
                        isPrimary = true,
                        isExpired = false,
                        isLater = false,
                        type = 0,
                        ssidName = "",
                    )
                )
            }

            secondaryNetworkResponse?.wifis?.forEach {
                val netId = it.ssid
                // Secondary networks take their online state from the primary's status, not their
                // own. Elvis binds tighter than ==, so a missing primary gives "" and therefore
                // offline.
                val netStatus = if (routerSsidPrimaryResponseModel?.primary?.status ?: "" == "ON") {
                    true
                } else false
                // isExpired and isLater come from this network's own duration window; see
                // checkExpired and checkLater.
                networkList.add(
                    Network(
                        name = netId,
                        online = netStatus,
                        isPrimary = false,
                        isExpired = checkExpired(it),
                        isLater = checkLater(it),
                        type = it.type,
                        ssidName = "",
                    )
                )
            }

        } else {
            // Non-Bradavo networks include only SSIDs whose enable flag is "true"
            // (case-insensitive), and all are reported as on.
            apigeeNetworksResult?.ssidList?.let { list ->
                list.filter {
                    it.enable.equals("true", true)
                }.forEach {
                    val netId = it.ssid
                    val netStatus = true
                    // Only this branch fills ssidName; Bradavo entries leave it empty and carry
                    // the SSID in name.
                    val netName = it.ssidName

                    networkList.add(
                        Network(
                            name = netId,
                            online = netStatus,
                            isPrimary = true,
                            isExpired = false,
                            isLater = false,
                            type = 0,
                            ssidName = netName
                        )
                    )
                }
            }
        }

        // toList returns a new read-only list, so callers cannot change the builder list.
        return networkList.toList()
    }


    fun getEquipmentList() : List<EquipmentListModel> {

        return if (isBradavoDevice) {

            // A missing equipment response or router list gives an empty list through orEmpty.
            equipmentResponse?.routers?.map {
                val name = it.routerName
                val conn = it.`interface`
                val satellite = it.status
                val signal = it.satPlacementRating
                val type = it.type
                val unitId = it.routerId
                val mac = it.macAddr

                // Arguments are positional and must match EquipmentListModel's constructor order:
                // status goes into the satellite slot and satPlacementRating into signal.
                EquipmentListModel(name, conn, mac, unitId, signal, satellite, type)

            }.orEmpty()
        } else {

            var deviceList : List<EquipmentListModel> = mutableListOf()
            if (apigeeEquipmentResponse?.records?.size!! > 0) {
                // Apigee devices are listed only after device status has been loaded; with an
                // empty status map the list stays empty. Only the first subscriber record's
                // devices are used.
                if (apigeeDeviceStatusResponse.isNotEmpty()) {

                    deviceList = apigeeEquipmentResponse?.records?.get(0)?.devices?.map {

                        // A device with no status entry, or with any status other than "Online" in
                        // any case, shows as "Disconnected".
                        val satellite = apigeeDeviceStatusResponse[it.serialNumber]?.let { eq ->
                            if (eq.status.equals("Online", true)) {
                                "Good"
                            } else {
                                "Disconnected"
                            }
                        } ?: "Disconnected"

                        // No detail record gives "eth", an empty wanAccessType gives "", "WiFi" in
                        // any case gives "WiFi", and every other value, such as "Ethernet", gives
                        // "eth".
                        val conn = apigeeEquipmentDetailInfoResult[it.serialNumber]?.let {
                            when (it.wanAccessType) {
                                "" -> ""
                                else -> if (it.wanAccessType.equals("WiFi", true)) {
                                    "WiFi"
                                } else {
                                    "eth"
                                }
                            }
                        } ?: "eth"

                        val name = it.serialNumber.toString()
                        // opMode "RG" (case-sensitive) marks the gateway as ROUTER and every other
                        // mode is AP. The serial number serves as both name and unit id, and
                        // signal is fixed at 0.
                        val type = if (it.opMode == "RG") {
                            "ROUTER"
                        } else {
                            "AP"
                        }

                        val unitId = it.serialNumber.toString()
                        val mac = it.macAddress.toString()
                        EquipmentListModel(name, conn, mac, unitId, 0, satellite, type)
                    }.orEmpty()
                }
            }


            // Move the first router to the top of the list
            val result = deviceList.indexOfFirst { it.type.equals("ROUTER", true) }
            // Only the first router moves and the rest keep their order: [AP-a, AP-b, ROUTER-c]
            // becomes [ROUTER-c, AP-a, AP-b].
            deviceList = if (result != -1) {
                deviceList.toMutableList().apply {
                    val item = removeAt(result)
                    add(0, item)
                }
            } else {
                deviceList
            }

            deviceList
        }
    }

    // Scans every router agent's apps and returns the refId of the last app named "servify" in any
    // case. Returns "" when none is found or its refId is null. Unlike getServiceList, it leaves
    // the servifyRefId field untouched.
    fun getServifyIdIfAvailabel() : String {
        var servifyRefId = ""
        mapRouterAgentApplicationList.entries.toList().forEach {

            it.value.apps?.forEach {
                if (it.name.equals("servify", true)) {
                    servifyRefId = it.refId?:""
                }
            }
        }

        return servifyRefId
    }

    // Builds service rows with an on/off status. Candidates come from applicationIdListResponse,
    // and installed state comes from mapRouterAgentApplicationList. A candidate is shown only if
    // some router model is entitled to it, except arlo and servify, which are shown whenever
    // present. Calling this overwrites the arlo and servify ref fields.
    fun getServiceList(context: Context) : List<ServiceListModel> {
        var ciepCustomName = ""
        var ciesCustomName = ""
        val serviceListAll = mutableListOf<String>()
        val serviceListUnique = mutableListOf<String>()
        val serivceList = mutableListOf<String>()

        // CIEP and CIES candidates are gated by the services variants of the visibility rules.
        // Their custom names are kept for getServiceDisplayName, and a later duplicate overwrites
        // an earlier name.
        applicationIdListResponse?.let { applicationIdListResponse ->

            applicationIdListResponse.apps?.forEachIndexed { index, app ->

                app.name?.let { name ->
                    if (name.equals("CIEP", true)) {
                        ciepCustomName = app.customName ?: ""
                        if (isPeopleVisibleServices()) {
                            serivceList.add(name)
                        }
                    } else if (name.equals("CIES", true)) {
                        ciesCustomName = app.customName ?: ""
                        if (isSecurityVisibleServices()) {
                            serivceList.add(name)
                        }
                    } else {
                        serivceList.add(name)
                    }
                }
            }
        }

        var isArlo = false
        var isServify = false
        // routerIndex also indexes routerMapResponse.routers below, so the map's iteration order
        // is expected to line up with the router list.
        mapRouterAgentApplicationList.entries.toList().forEachIndexed { routerIndex, it ->

            it.value.apps?.forEachIndexed { index, app ->
                if (app.name.equals("arlo", true)) {
                    // If several routers report arlo or servify, the last one scanned supplies the
                    // stored refId and refEmail. toString turns a null into the text "null".
                    isArlo = true
                    arloRefId = app.refId.toString()
                    arloRefEmail = app.refEmail.toString()
                }

                if (app.name.equals("servify", true)) {
                    isServify = true
                    servifyRefId = app.refId.toString()
                    servifyRefEmail = app.refEmail.toString()
                }
            }

            // serviceListAll collects apps installed on any router and later decides on versus
            // off. CIEP and CIES count only from the first router, and only when the non-services
            // visibility rules allow them.
            if (it.value.apps!!.isNotEmpty()) {
                val list = mutableListOf<String>()
                it.value.apps?.forEach { app ->

                    if (!(app.name.equals("CIEP", true) || app.name.equals("CIES", true))) {

                        serviceListAll.add(app.name as String)
                        list.add(app.name)
                    }
                    else if (routerIndex == 0) {
                        if (app.name.equals("CIEP", true)) {

                            if (isPeopleVisible()) {
                                serviceListAll.add(app.name as String)
                                list.add(app.name)
                            }
                        }
                        else if (app.name.equals("CIES", true)) {

                            if (isSecurityVisible()) {
                                serviceListAll.add(app.name as String)
                                list.add(app.name)
                            }
                        }
                    }

                    if (routerIndex == 0) {
                        list.contains("alexa")
                    }
                }

                // Each candidate that this router lacks but its model is entitled to is recorded
                // in serviceListUnique. CIEP and CIES are checked for the first router only.
                if (!list.contains("alexa") && serivceList.contains("alexa")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "alexa")) {
                        serviceListUnique.add("alexa")
                    }
                }

                if (!list.contains("wifiapi") && serivceList.contains("wifiapi")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "wifiapi")) {
                        serviceListUnique.add("wifiapi")
                    }
                }

                if (!list.contains("vz_iothub") && serivceList.contains("vz_iothub")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "vz_iothub")) {
                        serviceListUnique.add("vz_iothub")
                    }
                }

                if (!list.contains("sthub") && serivceList.contains("sthub")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "sthub")) {
                        serviceListUnique.add("sthub")
                    }
                }

                if (routerIndex == 0) {

                    if (!list.contains("CIEP") && serivceList.contains("CIEP")) {
                        if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "CIEP")) {
                            serviceListUnique.add("CIEP")
                        }
                    }

                    if (!list.contains("CIES") && serivceList.contains("CIES")) {
                        if (checkEntitlementsWithModel(
                                routerMapResponse!!.routers[routerIndex].modelNumber, "CIES")) {
                            serviceListUnique.add("CIES")
                        }
                    }
                }

            }
            else {

                // A router with an empty app list has nothing installed, so every entitled
                // candidate is recorded the same way.
                if (serivceList.contains("alexa")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "alexa")) {
                        serviceListUnique.add("alexa")
                    }
                }
                if (serivceList.contains("wifiapi")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "wifiapi")) {
                        serviceListUnique.add("wifiapi")
                    }
                }
                if (serivceList.contains("vz_iothub")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "vz_iothub")) {
                        serviceListUnique.add("vz_iothub")
                    }
                }
                if (serivceList.contains("sthub")) {
                    if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "sthub")) {
                        serviceListUnique.add("sthub")
                    }
                }

                if (routerIndex == 0) {
                    if (serivceList.contains("CIEP")) {
                        if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "CIEP")) {
                            serviceListUnique.add("CIEP")
                        }
                    }
                    if (serivceList.contains("CIES")) {
                        if (checkEntitlementsWithModel(routerMapResponse!!.routers[routerIndex].modelNumber, "CIES")) {
                            serviceListUnique.add("CIES")
                        }
                    }
                }
            }
        }

        // Dates are parsed with a formatter built from the passed context, not with the
        // dateAndTimeFormat field.
        val dateFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(context).build()
        if (isServify) {
            var status = false

            // An empty coverage end date counts as active coverage; otherwise both dates are
            // parsed and judged by getServifyStatus. An inactive plan only drops servify from
            // serviceListAll, so its row shows off rather than disappearing.
            if (servifyDetailResponse?.planCoverageEndDate != null && servifyDetailResponse?.planCoverageEndDate!!.isEmpty()) {
                status = true
            } else {
                val planPurchaseDate =
                    servifyDetailResponse?.planPurchaseDate?.let { dateFormat.getDateFromServifyString(it) }
                val cancelDate = if (servifyDetailResponse?.planCoverageEndDate != null) {
                    dateFormat.getDateFromServifyString(servifyDetailResponse?.planCoverageEndDate!!)
                } else {
                    null
                }

                status = getServifyStatus(planPurchaseDate, cancelDate)
            }

            if (!status) {
                serviceListAll.remove("servify")
            }
        }

        // arlo and servify join the candidates only when the application list already has entries,
        // so with no applications at all the result is empty.
        if (isArlo) {
            if (serivceList.isNotEmpty() && !serivceList.contains("arlo")) {
                serivceList.add("arlo")
            }
        }
        if (isServify) {
            if (serivceList.isNotEmpty() && !serivceList.contains("servify")) {
                serivceList.add("servify")
            }
        }

        // Removes the first MYCOMMIQ entry, so it gets no row even though getServiceDisplayName
        // can name it.
        if (serivceList.isNotEmpty()) {
            serivceList.remove("MYCOMMIQ")
        }

        return mutableListOf<ServiceListModel>().apply {

            // Rows follow candidate order. A row is on when the app is installed on some router
            // and off otherwise; for example, alexa entitled by a model but not installed gives an
            // off alexa row.
            serivceList.forEach {
                if (isServiceAvailable(
                        routerMapResponse,
                        it
                    ) || it.equals("arlo", true) || it.equals("servify", true)
                ) {
                    if (serviceListAll.contains(it)) {
                        add(
                            ServiceListModel(
                                serviceDisplayName = getServiceDisplayName(
                                    it,
                                    context,
                                    ciepCustomName,
                                    ciesCustomName
                                ),
                                serviceName = it,
                                status = context.getString(R.string.on),
                            )
                        )
                    } else {
                        add(
                            ServiceListModel(
                                serviceDisplayName = getServiceDisplayName(
                                    it,
                                    context,
                                    ciepCustomName,
                                    ciesCustomName
                                ),
                                serviceName = it,
                                status = context.getString(R.string.off_small),
                            )
                        )
                    }
                }
            }
        }
    }

    // Gives one row per device in response order. Byte counts become Double, and the network usage
    // shares pass through toInt, which drops any fraction, so 42.9 becomes 42.
    fun getUsageList() : List<UsageListItemModel> {

        return mutableListOf<UsageListItemModel>().apply {

            usageResponse.devices.forEach {
                UsageListItemModel(
                    deviceId = it.deviceId!!,
                    name = it.name!!,
                    routerName = it.router.name,
                    type = it.type,
                    download = it.dataUsage.download.toDouble(),
                    upload = it.dataUsage.upload.toDouble(),
                    downloadPercentage = it.networkUsage.download.toInt(),
                    uploadPercentage = it.networkUsage.upload.toInt(),
                ).let {
                    add(it)
                }
            }
        }
    }

    // A plan is inactive if it ended within its first month, or if now is past the end of the
    // monthly period in which it ended. Example: purchase 15 Jan, end 20 Apr. The first boundary
    // is 14 Feb, which is not after the end, so the month check passes; addDays then gives 14 May,
    // so the plan reads active until 14 May.
    private fun getServifyStatus(planPurchaseDate: Date?, cancelDate: Date?) : Boolean {

        val startDate = Date()
        val insuranceCovery = add30Days(planPurchaseDate)

        if (cancelDate != null) {
            if (cancelDate.before(insuranceCovery)) {
                return false
            }
        }

        val serviceCancellation = addDays(planPurchaseDate, cancelDate)

        return if (startDate.after(serviceCancellation)) {
            false
        } else {
            true
        }
    }

    // Returns one calendar month after the date, minus one day: 15 Jan gives 14 Feb. The day is
    // taken off before the month is added, so 1 Mar gives 28 Feb plus one month, which is 28 Mar.
    private fun add30Days(date: Date?) : Date {
        val c = Calendar.getInstance()
        c.time = date!!
        c.add(Calendar.DATE, -1)
        c.add(Calendar.MONTH, 1)
        return c.time
    }

    // Finds the first monthly boundary not before cancelDate, where the Nth boundary is purchase
    // minus one day plus N months, starting at N = 1. Each step recomputes from the purchase date
    // so month-end clamping does not drift: from 31 Jan, N = 1 gives 28 Feb in a non-leap year and
    // N = 2 gives 30 Mar.
    private fun addDays(planPurchaseDate: Date?, cancelDate: Date?) : Date {

        var date = Calendar.getInstance()
        date.time = planPurchaseDate!!
        date.add(Calendar.DATE, -1)
        date.add(Calendar.MONTH, 1)

        var num = 1
        while (date.time.before(cancelDate)) {

            num += 1
            date = Calendar.getInstance()
            date.time = planPurchaseDate
            date.add(Calendar.DATE, -1)
            date.add(Calendar.MONTH, num)
        }

        return date.time
    }

    // True when any router in the map has a model entitled to the app.
    private fun isServiceAvailable(router: DashboardRouterMapModel?, app: String) : Boolean {

        router?.routers!!.forEach {
            if (checkEntitlementsWithModel(it.modelNumber, app)) return true
        }
        return false
    }

    // Indefinite networks never expire. Otherwise a network has expired once endTime, compared as
    // epoch milliseconds, is in the past; a missing duration or endTime reads as not expired.
    private fun checkExpired(network: SecondaryNetEntity) : Boolean {

        return if (network.isIndefinite == true) {
            false
        } else {
            network.duration?.endTime?.let {
                it < System.currentTimeMillis()
            } ?: false
        }
    }

    // A network is scheduled for later when its startTime is still in the future. Indefinite
    // networks, or a missing duration or startTime, read as false.
    private fun checkLater(network: SecondaryNetEntity) : Boolean {

        return if (network.isIndefinite == true) {
            false
        } else {
            network.duration?.startTime?.let {
                it > System.currentTimeMillis()
            } ?: false
        }
    }

    // Shortcuts are added in a fixed order: bandwidth, router map, security, priority,
    // restrictions.
    fun getShortcuts() : List<NetworkShortcuts> {
        return if (isBradavoDevice) {

            // Speed test capability is true when some menu entry lists "speedtest" and its model
            // matches, ignoring case, any router in the router map.
            val isScreentest = routerModelsResponse.menu.any {menu ->

                routerMapResponse?.routers!!.any { router -> router.modelNumber.equals(menu.model, true) && menu.visible.contains("speedtest") }
            }

            // Any exception from the entitlement check counts as no CIES entitlement. A missing
            // first router passes "" as the model.
            val cies = try {
                checkEntitlementsWithModel(routerMapResponse?.routers?.firstOrNull()?.modelNumber ?: "", "CIES")
            } catch (ex: Exception) {
                false
            }

            mutableListOf<NetworkShortcuts>().apply {

                if (isScreentest && featuresResponse.speedtestByCountry) {
                    add(NetworkShortcuts.BANDWIDTH)
                }

                // The router map shortcut is always offered for Bradavo devices; other devices get
                // bandwidth only.
                add(NetworkShortcuts.ROUTER_MAP)

                if (cies && isSecurityVisible() && networkDashboardResponse?.cIESinstalled == true) {
                    add(NetworkShortcuts.SECURITY)
                }

                // Priority needs all of these: speed test capability, CIEP installed, people
                // visible, QoS service, speed test for the country, and bandwidth shaping off.
                if (isScreentest && networkDashboardResponse?.cIEPinstalled == true &&
                    isPeopleVisible() &&
                    featuresResponse.qosService &&
                    featuresResponse.speedtestByCountry &&
                    !featuresResponse.bwShapingOn) add(NetworkShortcuts.PRIORITY)

                // Restrictions need default restriction enabled, people visible and CIEP
                // installed.
                if (featuresResponse.defaultRestriction && isPeopleVisible()) {
                    if (networkDashboardResponse?.cIEPinstalled == true) {
                        add(NetworkShortcuts.RESTRICTIONS)
                    }
                }
            }.toList()
        } else {
            listOf(NetworkShortcuts.BANDWIDTH)
        }
    }

    // An empty referrer list means visible, and a first referrer of "smarttown" in any case means
    // hidden. Anything else, including a null list, means visible, because the null-safe equals
    // returns false for null.
    private fun isSecurityVisible() : Boolean {
        return when {
            networkDashboardResponse?.cIESreferrer?.isEmpty() ?: false -> {
                true
            }

            networkDashboardResponse?.cIESreferrer?.get(0).equals("smarttown", true) -> {
                false
            }
            else -> {
                true
            }
        }
    }
    // Same as isSecurityVisible, except that a smarttown referral stays visible when
    // cIESsubscribed is true.
    private fun isSecurityVisibleServices() : Boolean {
        return when {
            networkDashboardResponse?.cIESreferrer?.isEmpty() ?: false -> {
                true
            }

            networkDashboardResponse?.cIESreferrer?.get(0).equals("smarttown", true) -> {

                if (networkDashboardResponse?.cIESreferrer?.get(0).equals("smarttown", true)) {
                    if (networkDashboardResponse?.cIESsubscribed == true) {
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            else -> {
                true
            }
        }
    }

    // The people counterpart of isSecurityVisibleServices: a smarttown referral is visible only
    // when cIEPsubscribed is true. Empty, null or other referrers are visible.
    fun isPeopleVisibleServices() : Boolean {

        return when {
            networkDashboardResponse?.cIEPreferrer?.isEmpty() ?: false -> {
                true
            }
            networkDashboardResponse?.cIEPreferrer?.get(0).equals("smarttown", true) -> {
                if (networkDashboardResponse?.cIEPreferrer?.get(0).equals("smarttown", true)) {
                    if (networkDashboardResponse?.cIEPsubscribed == true) {
                        true
                    }
                    else false
                }
                else false
            }
            else -> true
        }
    }

    // Hides people features only when the first CIEP referrer is "smarttown" in any case; an empty
    // or null list is visible.
    fun isPeopleVisible() : Boolean {
        return when {
            networkDashboardResponse?.cIEPreferrer?.isEmpty() ?: false -> {
                true
            }
            networkDashboardResponse?.cIEPreferrer?.get(0).equals("smarttown", true) -> {
                false
            }
            else -> true
        }
    }

    // Usage is available only for Bradavo devices whose first router model is entitled to
    // "networkusage". With no routers, a null model is passed.
    fun isUsageAvailable() : Boolean {

        return if (isBradavoDevice) {
            checkEntitlementsWithModel(
                routerMapResponse?.routers?.getOrNull(0)?.modelNumber,
                "networkusage"
            )
        } else {
           false
        }
    }


    // Returns true when some menu entry whose model equals modelNumber, ignoring case, lists app
    // as visible. It keeps scanning past matching entries that lack the app, so a model can be
    // spread over several entries.
    private fun checkEntitlementsWithModel(
        modelNumber: String?,
        app: String
    ): Boolean {
        routerModelsResponse?.menu?.forEach {

            if (it.model.equals(modelNumber, true)) {

                if (it.visible.contains(app)) {
                    return true
                }

            }
        }
        return false
    }

    // Maps service ids, ignoring case, to display strings. CIEP and CIES use their custom names
    // when non-empty, and unknown ids are returned unchanged.
    private fun getServiceDisplayName(
        id: String, mContext: Context, ciepCustomName: String, ciesCustomName: String
    ) : String {
        if (id.equals("alexa", true)) {
            return mContext.getString(R.string.alexa_name)
        } else if (id.equals("CIEP", true)) {
            return if (ciepCustomName.isEmpty())
                mContext.getString(R.string.white_label_parent_control)
            else
                ciepCustomName
        } else if (id.equals("CIES", true)) {
            return if (ciesCustomName.isEmpty())
                mContext.getString(R.string.security)
            else
                ciesCustomName
        } else if (id.equals("wifiapi", true)) {
            return mContext.getString(R.string.wifi_demo)
        } else if (id.equals("vz_iothub", true)) {
            return mContext.getString(R.string.blue_z)
        } else if (id.equals("sthub", true)) {
            return mContext.getString(R.string.smart_things)
        } else if (id.equals("arlo", true)) {
            return mContext.getString(R.string.v4_arlo)
        } else if (id.equals("servify", true)) {
            return mContext.getString(R.string.v4_servify)
        } else if (id.equals("MYCOMMIQ", true)) {
            return mContext.getString(R.string.mycommiq)
        }

        return id
    }


    // Add network and replace router are always offered. Add equipment sits between them, but only
    // when the satellite feature is on.
    fun getAddMenuItems(context: Context) : List<PopupMenuItem> {

        return mutableListOf(
            PopupMenuItem(context.getString(R.string.add_network_v4), "com.bradavo.networksui.ADD_NETWORK_PAGE"),
            ).also {
                if (featuresResponse.satellite) {
                    it.add(PopupMenuItem(context.getString(R.string.add_equipment), "com.bradavo.networksui.SCAN_SATELLITE"))
                }

                it.add(PopupMenuItem(context.getString(R.string.replace_router), "com.bradavo.home.SCAN_DEVICE"))

            }
    }

    // Formats the current time with the injected formatter, giving "" when no formatter was
    // supplied.
    fun getAlertTime() : String {
        return System.currentTimeMillis().let {
            dateAndTimeFormat?.getDateFormat(it)
        } ?: ""
    }
}
