/*
 * Mirrors device-info handling for device status. Each emitted state drives the activity's
 * progress and error dialogs, and a successful payload lands in the equipment UI model. Error text
 * comes from the activity's errorHandling using the response's error type and description.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusCollector<T>(private val activity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<ApigeeDeviceStatusResponse?>> {

    override suspend fun emit(value: BaseResponse<ApigeeDeviceStatusResponse?>) {
        if (value is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // Only deviceStatus changes; info and places already held in the model survive because
            // copy carries them over.
            activity.viewEquipmentUiModel.value = activity.viewEquipmentUiModel.value.copy(
                deviceStatus = value.data
            )
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // States outside success, error and loading reset both dialog flags.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
