package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.RouterMapDetailResponseModel
import com.bradavo.networkui.R
import com.bradavo.places.model.Place
import com.bradavo.uitoolkit.compose.models.BelongsToUiModel
import com.bradavo.uitoolkit.compose.models.EquipmentDetailModel

/**
 * What ViewEquipmentActivity shows for one router or satellite, written from the Activity's
 * calls: the equipment detail, the router map it belongs to and the options offered.
 */
data class ViewEquipmentUiModel(
    var isBradavoDevice: Boolean = true,
    var routerId: String = "",
    var routerMac: String = "",
    var equipmentDetail: EquipmentDetailModel = EquipmentDetailModel(routerName = ""),
    var routerMap: DashboardRouterMapModel = DashboardRouterMapModel(),
    var isShowProgress: Boolean = false,
) {
    /** The first router of the map is the gateway (RG); the others are satellites. */
    fun checkRg(routerId: String, routers: List<Router>): Boolean =
        routers.firstOrNull()?.routerId == routerId

    // Only satellites of a Bradavo network can be removed; the gateway is rebooted instead.
    val isDeleteVisible: Boolean
        get() = isBradavoDevice && routerMap.routers.isNotEmpty() && !checkRg(routerId, routerMap.routers)
    val isRebootVisible: Boolean
        get() = !isBradavoDevice || routerMap.routers.isEmpty() || checkRg(routerId, routerMap.routers)
    val isRebootEnabled: Boolean
        get() = !equipmentDetail.status.equals("DISCONNECTED", true) &&
                !equipmentDetail.status.equals("PENDING", true)

    /** The gateway a satellite is connected to. */
    val connectedToDetails: EquipmentDetailModel
        get() = routerMap.routers.firstOrNull()?.let {
            EquipmentDetailModel(routerName = it.routerName, routerId = it.routerId, macAddr = it.macAddr,
                status = it.status, type = it.type, serialNumber = it.fsanSerialNumber)
        } ?: EquipmentDetailModel(routerName = "")

    /** The bandwidth row: shown for a Bradavo router; its figures come from the speed test page. */
    fun getBandwidthMap(context: Context) = BandwidthMap(
        isShowBand = isBradavoDevice && routerId.isNotEmpty(),
    )

    fun getSpeedLimitExceeded(context: Context): String = ""

    data class BandwidthMap(
        val isShowBand: Boolean = false,
        val download: Double = 0.0,
        val upload: Double = 0.0,
        val ping: String = "0",
    )
}

/** The edit form's starting values: the equipment name and its place name. */
data class FormState(val routerName: String = "", val placeName: String = "")

/** The places the equipment can be put in. */
data class PlaceState(val places: List<Place> = emptyList()) {
    /** "None" first, then the place names, as the edit popup offers them. */
    fun getPlacesList(context: Context): List<String> =
        listOf(context.getString(R.string.none)) + places.mapNotNull { it.name }
}

/** The detail of a Bradavo router or satellite, as the equipment screen shows it. */
val RouterMapDetailResponseModel.router: EquipmentDetailModel
    get() = EquipmentDetailModel(
        routerName = routerName, `interface` = `interface`, macAddr = macAddr, serialNumber = sn,
        routerId = routerId, satPlacementRating = satPlacementRating.toIntOrNull() ?: 0,
        status = status, type = type, ledIsOn = led.isOn, brightness = led.brigtness,
        belongsToUi = BelongsToUiModel(belongTo.place.placeName, belongTo.place.placeCount)
    )

/** The detail of another router (Apigee device info), as the equipment screen shows it. */
fun ApigeeDeviceInfoResponse.mapToEquipmentDetailModel() = EquipmentDetailModel(
    routerName = serialNumber ?: "", macAddr = macAddress ?: "", serialNumber = serialNumber ?: "",
    type = opMode ?: ""
)

/** The status of another router (Apigee device status), as the equipment screen shows it. */
fun ApigeeDeviceStatusResponse.mapToEquipmentDetailModel() = EquipmentDetailModel(
    routerName = serialNumber, serialNumber = serialNumber, status = status
)
