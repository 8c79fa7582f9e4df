/*
 * Turns each response emitted by a flow into dialog state or a reload on the given activity.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ThingsEditResponseCollector<T>(
    private val activity: ThingsEditActivity
) : FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        // On success the device details are reloaded for the current device id, and the dialog
        // flags are left as they were.
        if (value is BaseResponse.Success) {
            activity.editThingsViewModel.loadDeviceDetails(
                activity.editThingsViewModel.deviceId
            )
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(
                value.errorType,
                value.errorDesc
            )
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other response kind hides both the progress and error dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
