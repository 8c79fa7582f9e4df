/*
 * Handles each state of an add-place request. Loading shows the progress dialog, and Error hides
 * it and opens a dialog with text from errorHandling. Success reloads the device details for the
 * view model's stored deviceId.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class AddPlaceCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(response: BaseResponse<HttpResponse>) {
        if (response is BaseResponse.Success) {
            activity.editThingsViewModel.loadDeviceDetails(activity.editThingsViewModel.deviceId)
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
