/*
 * Turns each state of an install request flow into the activity's dialog state. On success the
 * error dialog is reused as a notice that the selected service will install shortly. On error it
 * shows the mapped error text, and while loading it shows the progress dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class RGServiceInstallCollector(private val activity: RGServiceActivity): FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        if (value is BaseResponse.Success) {
            activity.alertDialogPositiveClick = {}
            activity.alertDialogNegativeClick = {}
            // The notice is the service's display name taken from the UI model, a space, then the
            // localized install text. The HTTP response body is not read.
            activity.errorDescription.value = "${activity.rgServiceUiModel.value.getServiceDisplayName(activity.selectedService, activity)} ${activity.getString(R.string.will_be_install_shortly)}"
            // Both dialog buttons leave the screen through the back-press dispatcher, so
            // dismissing the notice either way exits the activity.
            activity.alertDialogPositiveClick = { activity.onBackPressedDispatcher.onBackPressed() }
            activity.alertDialogNegativeClick = { activity.onBackPressedDispatcher.onBackPressed() }
            activity.showErrorDialog.value = true
            activity.showProgressDialog.value = false
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.rgServiceErrorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // States other than success, error and loading clear both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
