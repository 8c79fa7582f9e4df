/*
 * Turns a place detail response and a router equipment response into row lists for the UI, keeping
 * the switch state, the checked device position and an IP address beside them. getDeviceList
 * builds device rows. Each row's checked flag comes from checkedPosition or from the device's
 * blocked and online state. getRouterList first copies interface and type from the equipment
 * response onto the place's routers, then maps those routers to equipment rows.
 */
package com.bradavo.placesui.uimodels

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.networks.model.RouterEquipmentResponseModel
import com.bradavo.places.model.PlaceDetailResponseModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings

/**
 * Every field is var, so callers change this state in place. checkedPosition defaults to -1, which
 * matches no index from forEachIndexed, so by default every row uses the blocked/online rule.
 */
data class PlaceDetailUiModel(
    var placeDetailResponseModel: PlaceDetailResponseModel? = PlaceDetailResponseModel(),
    var routerEquipmentResponseModel: RouterEquipmentResponseModel? = RouterEquipmentResponseModel(),
    var featuresResponse : DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var switchChecked : Boolean = false,
    var checkedPosition : Int = -1,
    var ipAddress : String = ""
) {
    fun getPlaceName():String {return placeDetailResponseModel?.name ?: ""}
    fun getAvatarUrl():String {return placeDetailResponseModel?.avatarUrl ?: ""}

    fun getThingCount():Int {
        // A null detail response or a null device list counts as 0.
        return placeDetailResponseModel?.devices?.size ?: 0
    }
    fun getDeviceList() : List<PlaceDeviceThings> {
        var deviceList = ArrayList<PlaceDeviceThings>()
        placeDetailResponseModel?.devices?.forEachIndexed { position, device ->
            lateinit var deviceModel : PlaceDeviceThings
            // The row at checkedPosition is always marked checked, whatever its state. For
            // example, with checkedPosition 2 the third device is checked even if it is blocked
            // and offline.
            if (checkedPosition == position) {
                deviceModel = PlaceDeviceThings(
                    deviceId = device.deviceId,
                    name = device.name,
                    type = device.type,
                    isBlockable = device.isBlockable,
                    isOnline = device.isOnline,
                    blocked = device.blocked,
                    macAddr = device.macAddr,
                    ifType = device.ifType,
                    ipAddress = device.ipAddress,
                    isChecked = true
                )
            }
            else {
                // Every other row is checked only when getPlaceListStatusTextForSwitch says the
                // device is unblocked and online.
                deviceModel = PlaceDeviceThings(
                    deviceId = device.deviceId,
                    name = device.name,
                    type = device.type,
                    isBlockable = device.isBlockable,
                    isOnline = device.isOnline,
                    blocked = device.blocked,
                    macAddr = device.macAddr,
                    ifType = device.ifType,
                    ipAddress = device.ipAddress,
                    isChecked = getPlaceListStatusTextForSwitch(device.blocked, device.isOnline),
                )
            }
            deviceList.add(deviceModel)
        }

        return deviceList
    }
    fun getRouterList() : List<EquipmentListModel> {
        var equipmentList = ArrayList<EquipmentListModel>()
        // The merge runs only when both responses and the router list are non-null. Otherwise the
        // routers keep whatever ifType and type they already had.
        routerEquipmentResponseModel?.let { obj ->
            placeDetailResponseModel?.routers?.let {
                // This changes the Router objects inside placeDetailResponseModel itself, so the
                // new values stay for later calls and for anyone else holding that response.
                updateRouterStatus(it, obj)
            }
        }
        placeDetailResponseModel?.routers?.forEach {
            var equipmentListModel = EquipmentListModel(
                routerName = it.name,
                `interface` = it.ifType,
                macAddr = it.routerMac,
                routerId = it.routerId,
                status = it.status,
                type = it.type,
            )
            equipmentList.add(equipmentListModel)
        }
            return equipmentList
    }

    private fun updateRouterStatus(
        routersArray: List<PlaceDetailResponseModel.Router>,
        resobj: RouterEquipmentResponseModel
    ) {
        routersArray.forEach { rt ->
            var routerobj = resobj.routers.find { it.routerId == rt.routerId }
            // A router whose routerId has no match in the equipment response gets an empty
            // interface and type, which replaces any earlier values.
            rt.ifType = routerobj?.`interface` ?: ""
            var routerobjType = resobj.routers.find { it.routerId == rt.routerId }
            rt.type = routerobjType?.type ?: ""
        }
    }

    fun getPlaceListStatusTextForSwitch(isBlocked: Boolean, isOnline :Boolean) : Boolean {
        // For example, blocked false and online true gives true. A blocked device or an offline
        // one gives false.
        return !isBlocked && isOnline
    }


    fun getisZyxelDevice() : Boolean {
        return !featuresResponse.isZyxelDevice
    }
}
