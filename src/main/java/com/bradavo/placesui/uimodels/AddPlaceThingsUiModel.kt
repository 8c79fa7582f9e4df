/*
 * Holds the state for adding devices to a place: a device-list response, the target placeId and a
 * feature-availability response. getThingsList turns the device list into DeviceThingsModel items
 * for display, and getisZyxelDevice reports the inverted feature flag.
 */
package com.bradavo.placesui.uimodels

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel

data class AddPlaceThingsUiModel(
    var deviceListNotBelongToPlaceModelResponse: DeviceListNotBelongToPlaceModelResponse? = DeviceListNotBelongToPlaceModelResponse(),
    var placeId:String = "",
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
) {
    /**
     * A new list is built on every call, so callers may change it freely. A null response or null
     * devices gives an empty list. Null text fields become empty strings, while type passes
     * through unchanged.
     */
    fun getThingsList(): MutableList<DeviceThingsModel> {
        val devicelist = ArrayList<DeviceThingsModel>()
        deviceListNotBelongToPlaceModelResponse?.devices?.forEach {
            devicelist.add(
                DeviceThingsModel(
                    deviceId = it.deviceId ?: "",
                    name = it.name ?: "",
                    macAddr = it.macAddr ?: "",
                    type = it.type,
                    status = it.status ?: ""
                )
            )
        }
        return devicelist
    }

    /**
     * Returns the negation of the flag in featuresResponse, so false there gives true here.
     */
    fun getisZyxelDevice() =  !featuresResponse.isZyxelDevice

}
