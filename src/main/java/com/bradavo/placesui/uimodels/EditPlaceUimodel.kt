/*
 * Holds a place's detail response together with a second device-list response. It exposes the
 * place's own devices for editing: deviceListEmpty checks them, and getDeviceList copies them into
 * PlaceDeviceThings items.
 */
package com.bradavo.placesui.uimodels

import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.places.model.PlaceDetailResponseModel
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings

data class EditPlaceUimodel(
    var placeDetailResponseModel: PlaceDetailResponseModel? = PlaceDetailResponseModel(),
    var deviceListNotBelongToPlaceModelResponse: DeviceListNotBelongToPlaceModelResponse? = DeviceListNotBelongToPlaceModelResponse()
){
    /**
     * Returns true only when the detail response and its devices list both exist and the list has
     * no entries. A missing response or list counts as not empty, so devices == null returns
     * false.
     */
    fun deviceListEmpty() : Boolean{

        if (placeDetailResponseModel != null && placeDetailResponseModel?.devices != null){
            if (placeDetailResponseModel?.devices!!.isEmpty() ){
                return true
            }
        }
    return false
    }

    /**
     * Copies each field as-is, with no null defaults, unlike the add models. A null response or
     * devices list gives an empty list, and a new list is made per call.
     */
    fun getDeviceList() : MutableList<PlaceDeviceThings>{
        val deviceList = ArrayList<PlaceDeviceThings>()
        placeDetailResponseModel?.devices?.forEach {
            deviceList.add(
                PlaceDeviceThings(
                    deviceId = it.deviceId,
                    ifType = it.ifType,
                    isBlockable = it.isBlockable,
                    isOnline = it.isOnline,
                    blocked = it.blocked,
                    macAddr = it.macAddr,
                    name = it.name,
                    ipAddress = it.ipAddress,
                    type = it.type
                )
            )
        }

        return deviceList
    }
}
