/*
 * Keeps a device-list response and a feature response, with no place id. getThingsList maps the
 * devices into DeviceThingsModel rows, and getisZyxelDevice inverts the feature flag.
 */
package com.bradavo.placesui.uimodels

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel

data class AddPlaceUiModel(
    var deviceListNotBelongToPlaceModelResponse: DeviceListNotBelongToPlaceModelResponse? = DeviceListNotBelongToPlaceModelResponse(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
)
{
    /**
     * Builds a fresh list each call. Missing response or devices yield an empty list. deviceId,
     * name, macAddr and status fall back to empty strings when null.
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
                    status = it.status?:""
                )
            )
        }
        return devicelist
    }

    /**
     * Gives true exactly when the response flag is false.
     */
    fun getisZyxelDevice() =  !featuresResponse.isZyxelDevice

}
