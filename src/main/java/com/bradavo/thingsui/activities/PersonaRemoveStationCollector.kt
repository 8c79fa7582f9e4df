/*
 * Handles a request's states. On success it goes straight on to loadAddPersona with the activity's
 * selectedProfileId and the current device's deviceId, so the two calls run one after the other.
 * Errors show a dialog with text from errorHandling, and Loading shows progress.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PersonaRemoveStationCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(response: BaseResponse<HttpResponse>) {
        if (response is BaseResponse.Success) {
            // thingsDeviceDetails and its deviceId must be set, or !! throws. Progress stays
            // shown, because this branch does not clear it.
            activity.editThingsViewModel.loadAddPersona(activity.selectedProfileId.value,
                activity.thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!)
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(
                response.errorType, response.errorDesc
            )
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true

        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
