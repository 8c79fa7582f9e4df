/*
 * Maps update-place request states to EditPlaceActivity's dialog flags. A success reuses the error
 * dialog to show the updated message, and confirming it goes back.
 */
package com.bradavo.placesui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.placesui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class UpdatePlaceCollector(private val activity: EditPlaceActivity) : FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        if (value is BaseResponse.Success<*>) {
            activity.showProgressDialog.value = false
            activity.errorDescription.value = activity.getString(R.string.updated_successfully)
            // Installed before showErrorDialog flips, so the confirm button sends a back press
            // through UpdatePlaceBackPressed.
            activity.errorDialogPositiveClick = UpdatePlaceBackPressed(activity)
            activity.showErrorDialog.value = true
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            (value as BaseResponse.Error<*>).apply {
                // Unlike EditPlaceCollector, errors here go through errorHandling rather than
                // addPlaceErrorHandling.
                activity.errorDescription.value = activity.errorHandling(this.errorType, this.errorDesc)
            }
            activity.showErrorDialog.value = true
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other state hides both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
