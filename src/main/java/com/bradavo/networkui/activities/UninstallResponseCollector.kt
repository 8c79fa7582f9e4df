/*
 * Handles the uninstall request's states the same way InstallResponseCollector handles installs.
 * On success it shows a notice in the error dialog and swaps the positive-click handler for
 * UninstallCompletedAction, so confirming runs the back action. An error shows the error dialog
 * with text from errorHandling, Loading shows the progress dialog, and any other state clears both
 * dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

internal class UninstallResponseCollector(private val activity: GlobalServiceActivity) : FlowCollector<BaseResponse<CommonResponse>>{
    override suspend fun emit(response: BaseResponse<CommonResponse>) {
        if (response is BaseResponse.Success) {
            activity.showErrorDialog.value = true
            // The notice text is the service display name, one space, then the
            // will_be_uninstall_shortly string resource.
            activity.errorDescription.value = activity.globalServiceViewModel.serviceDisplayName + " " + activity.getString(R.string.will_be_uninstall_shortly)
            activity.showProgressDialog.value = false
            // Assigned only on success; an error leaves whatever handler was set before.
            activity.alertDialogPositiveClick = UninstallCompletedAction(activity)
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
