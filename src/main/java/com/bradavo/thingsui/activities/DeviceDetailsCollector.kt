/*
 * Handles the device-details response. On success it hides progress, stores the device in the UI
 * model and then requests belonging data for that device's deviceId. Errors and loading drive the
 * activity's dialogs.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.things.model.DeviceEntity
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceDetailsCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<DeviceEntity>> {
    override suspend fun emit(response: BaseResponse<DeviceEntity>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            activity.thingsEditUiModel.value = activity.thingsEditUiModel.value.copy(thingsDeviceDetails = response.data)
            // Reads deviceId back from the model just stored. A null device or deviceId makes !!
            // throw before the request starts.
            activity.editThingsViewModel.loadDeviceBelonging(activity.thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!)
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
