/*
 * Reacts to each state of the application id list request by writing to the activity's shared UI
 * state. A success stores the list and then starts the router map fetch, so the next step begins
 * only once this list is held. An error hides the progress dialog and shows the error dialog with
 * text built by the activity's errorHandling. Loading shows the progress dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class GlobalServiceApplicationIdListCollector(private val activity: GlobalServiceActivity) : FlowCollector<BaseResponse<DashboardApplicationResponse>> {

    override suspend fun emit(response: BaseResponse<DashboardApplicationResponse>) {
        if (response is BaseResponse.Success) {
            // copy keeps every other UI model field and replaces only the application id list, and
            // assigning it back publishes the change.
            activity.globalServiceUiModel.value = activity.globalServiceUiModel.value.copy(
                applicationIdListResponse = response.data
            )
            // Started only after a success, never after an error, so the router map is requested
            // only when the id list is available.
            activity.globalServiceViewModel.fetchRouterMapList()
            activity.showProgressDialog.value = false
            return
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(response.errorType, response.errorDesc)
            return
        } else if (response is BaseResponse.Loading) {
             activity.showProgressDialog.value = true
         } else {
            // Any other response that is not Success, Error or Loading clears both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
