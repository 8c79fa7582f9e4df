/*
 * Reacts to the states of the router agent install request. On Success, it builds a notice saying
 * the selected service will be installed. It then shows that notice in the error dialog and points
 * the dialog's buttons to the install notice handlers. Error shows the text from
 * rgServiceErrorHandling, Loading shows the spinner, and any other state closes both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

internal class RGServiceInstallRouterAgentCollector(
    private val activity: RGServiceActivity
) : FlowCollector<BaseResponse<CommonResponse>> {
    override suspend fun emit(
        response: BaseResponse<CommonResponse>
    ) {
        if (response is BaseResponse.Success) {
            activity.alertDialogPositiveClick = RGServiceInstallPlaceholderPositiveClick
            activity.alertDialogNegativeClick = RGServiceInstallPlaceholderNegativeClick
            // Builds the message as display name, a space, the string resource, then a period; for
            // example, a display name of "Hub" gives "Hub <will_be_install_shortly text>.".
            activity.errorDescription.value = activity.rgServiceUiModel.value
                .getServiceDisplayName(activity.selectedService, activity) + " " +
                activity.getString(R.string.will_be_install_shortly) + "."
            // These replace the no-op callbacks set just above, so the dialog opened next uses
            // them: positive follows selectedService, and negative goes back.
            activity.alertDialogPositiveClick = RGServiceInstallNoticePositiveClick(activity)
            activity.alertDialogNegativeClick = RGServiceInstallNoticeNegativeClick(activity)
            // The error dialog is reused for the success notice; it opens only after its text and
            // callbacks are in place.
            activity.showErrorDialog.value = true
            activity.showProgressDialog.value = false
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.rgServiceErrorHandling(
                response.errorType,
                response.errorDesc
            )
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Covers any other BaseResponse subtype by closing both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
