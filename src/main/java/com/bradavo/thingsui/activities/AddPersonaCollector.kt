/*
 * Handles each state of an add-persona request for the edit screen by setting the activity's
 * progress and error dialog flags. A success starts a fresh device-details load for the view
 * model's stored deviceId.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class AddPersonaCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(response: BaseResponse<HttpResponse>) {
        if (response is BaseResponse.Success) {
            // The progress dialog is not cleared on success. It stays as Loading set it until a
            // later response changes it.
            activity.editThingsViewModel.loadDeviceDetails(activity.editThingsViewModel.deviceId)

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
