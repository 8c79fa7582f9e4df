/*
 * Handles the install request's states. On success it reuses the error dialog as a notice and
 * replaces the activity's positive-click handler, so confirming the notice runs the back action.
 * An error or Loading state follows the same pattern as the list collectors. Any other state
 * clears both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

internal class InstallResponseCollector(private val activity: GlobalServiceActivity) : FlowCollector<BaseResponse<CommonResponse>>{

    override suspend fun emit(response: BaseResponse<CommonResponse>) {
        if (response is BaseResponse.Success) {
            activity.showErrorDialog.value = true
            // The notice text is the service display name, one space, then the
            // will_be_install_shortly string resource.
            activity.errorDescription.value = activity.globalServiceViewModel.serviceDisplayName + " " + activity.getString(R.string.will_be_install_shortly)
            activity.showProgressDialog.value = false
            // Set only on success; after an error the positive-click handler is left unchanged, so
            // confirming does not leave the screen.
            activity.alertDialogPositiveClick = InstallCompletedAction(activity)
            return
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(response.errorType, response.errorDesc)
            return
        } else if (response is BaseResponse.Loading) {
             activity.showProgressDialog.value = true
         } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
