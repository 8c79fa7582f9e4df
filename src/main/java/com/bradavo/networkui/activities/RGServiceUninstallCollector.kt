/*
 * Drives the activity's dialogs from each state of an uninstall request flow, whose success body
 * is a CommonResponse. Success shows a notice built from the selected service's display name and
 * the uninstall text. Error shows the description from rgServiceErrorHandling, and loading shows
 * the progress dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

class RGServiceUninstallCollector(val activity: RGServiceActivity): FlowCollector<BaseResponse<CommonResponse>> {
    override suspend fun emit(value: BaseResponse<CommonResponse>) {
        if (value is BaseResponse.Success) {
            activity.alertDialogPositiveClick = {}
            activity.alertDialogNegativeClick = {}
            // The returned CommonResponse is ignored, so the message depends only on
            // selectedService and the UI model.
            activity.errorDescription.value = "${activity.rgServiceUiModel.value.getServiceDisplayName(activity.selectedService, activity)} ${activity.getString(R.string.will_be_uninstall_shortly)}"
            // Either button pops the screen via the back-press dispatcher after the notice.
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
            // Unrecognised states close both the progress dialog and the error dialog.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
