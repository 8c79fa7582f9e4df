/*
 * Handles the device rename request. On success it trims the name kept in the view model's form
 * state, hides progress and records an analytics event. It then reuses the error dialog to show
 * the device_updated_successfully string as a success message. Failures get their text from
 * personaListErrorHandling.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.thingsui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RenameDeviceCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(response: BaseResponse<HttpResponse>) {
        if (response is BaseResponse.Success) {
            // Only name is trimmed, so "  Lamp " becomes "Lamp". copy keeps the other form fields,
            // and the form state is replaced, not changed in place.
            activity.editThingsViewModel.thingsEditFormState = activity.editThingsViewModel.thingsEditFormState.copy(
                name = activity.editThingsViewModel.thingsEditFormState.name.trim(),               )
            activity.showProgressDialog.value = false
            activity.trackEventInPendo("Things", "Thing Edited & Saved")
            // The text is set before the dialog flag is raised, so the dialog carries the success
            // message rather than a leftover error.
            activity.errorDescription.value = activity.getString(R.string.device_updated_successfully)
            activity.showErrorDialog.value = true
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.personaListErrorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
