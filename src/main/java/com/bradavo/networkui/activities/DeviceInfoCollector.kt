/*
 * Turns each device-info response state emitted by a flow into the activity's observable UI state.
 * Loading shows the progress dialog, and success hides it and stores the data in the equipment UI
 * model. An error hides progress and opens the error dialog with text from the activity's
 * errorHandling.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import kotlinx.coroutines.flow.FlowCollector

class DeviceInfoCollector<T>(private val activity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<ApigeeDeviceInfoResponse?>> {

    override suspend fun emit(value: BaseResponse<ApigeeDeviceInfoResponse?>) {
        if (value is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // copy keeps every other field of the model and replaces only deviceInfo, so a null
            // payload clears the previous value.
            activity.viewEquipmentUiModel.value = activity.viewEquipmentUiModel.value.copy(
                deviceInfo = value.data
            )
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other response state closes both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
