/*
 * Maps each state of a remove-device request onto EditPlaceActivity's dialog flags. It reuses the
 * error dialog to report a successful removal.
 */
package com.bradavo.placesui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.placesui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveDeviceCollector(private val activity: EditPlaceActivity) : FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        if (value is BaseResponse.Success<*>) {
            activity.showProgressDialog.value = false
            activity.errorDescription.value = activity.getString(R.string.device_removed_successfully)
            // Set before the dialog shows, so confirming the success message runs
            // EditPlaceReloadClick.
            activity.errorDialogPositiveClick = EditPlaceReloadClick(activity)
            activity.showErrorDialog.value = true
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            // On errors, the progress dialog is hidden and the dialog text comes from
            // errorHandling.
            activity.showErrorDialog.value = true
            (value as BaseResponse.Error<*>).apply {
                activity.errorDescription.value = activity.errorHandling(this.errorType, this.errorDesc)
            }
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other state hides both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
