/*
 * Reacts to the states of a router agent list request. On Success, it copies the view model's
 * mapRouterAgentList into the UI model rather than reading the response data. It then writes a
 * debug log line for each router's status under the selected service. Error opens the error dialog
 * with text from rgServiceErrorHandling, Loading shows the spinner, and any other state closes
 * both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterAgentListResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RGServiceRouterAgentListCollector(
    private val activity: RGServiceActivity
) : FlowCollector<BaseResponse<RouterAgentListResponse>> {
    override suspend fun emit(
        response: BaseResponse<RouterAgentListResponse>
    ) {
        if (response is BaseResponse.Success) {
            // The value comes from rgServiceViewModel.mapRouterAgentList, so the UI model shows
            // whatever the view model has gathered so far.
            activity.rgServiceUiModel.value = activity.rgServiceUiModel.value.copy(
                mapRouterAgentApplicationList = activity.rgServiceViewModel.mapRouterAgentList
            )
            // Joins the parts without spaces, so router "R1" with status "online" logs
            // "R1Statusonline"; the cast throws ClassCastException if the application does not
            // implement IBradavoApplication.
            for (model in activity.rgServiceUiModel.value.getRouterWithStatus(activity.selectedService)) {
                (activity.application as IBradavoApplication).logger.logD(
                    "FireBaseHelper",
                    model.routerName + "Status" + model.status
                )
            }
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
