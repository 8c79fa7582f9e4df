/*
 * Handles states of the router agent list request, which is the last step after the application id
 * list and router map. A success stores the agent list in the UI model and then derives whether
 * the service is enabled from that updated model, using the view model's service key name. An
 * error hides progress and shows the error dialog. Loading shows progress, and any other state
 * hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterAgentListResponse
import kotlinx.coroutines.flow.FlowCollector

internal class GlobalServiceRouterAgentListCollector(private val activity: GlobalServiceActivity) : FlowCollector<BaseResponse<RouterAgentListResponse>> {

    override suspend fun emit(response: BaseResponse<RouterAgentListResponse>) {
        if (response is BaseResponse.Success) {
            activity.globalServiceUiModel.value = activity.globalServiceUiModel.value.copy(
                routerAgentApplicationList = response.data
            )
            // Reads the UI model written just above, so the status reflects this agent list; doing
            // this before the copy would use the previous list.
            activity.globalServiceViewModel.updateIsServiceEnabled(activity.globalServiceUiModel.value.getServiceStatus(activity.globalServiceViewModel.serviceKeyName))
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
            // Reached only by a response that is not Success, Error or Loading.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
