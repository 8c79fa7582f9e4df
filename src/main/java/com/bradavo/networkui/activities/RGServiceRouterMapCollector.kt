/*
 * Reacts to the states of the router map request. On Success, it stores the map and keeps the
 * routers that pass the entitlement check for selectedService. It then starts one router agent
 * list request per such router, or shows the no_supported_online message if none pass. Error opens
 * the error dialog with text from rgServiceErrorHandling, Loading shows the spinner, and any other
 * state closes both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

internal class RGServiceRouterMapCollector(
    private val activity: RGServiceActivity
) : FlowCollector<BaseResponse<DashboardRouterMapModel>> {
    override suspend fun emit(
        response: BaseResponse<DashboardRouterMapModel>
    ) {
        if (response is BaseResponse.Success) {
            // The map must be stored before the entitlement check below, because that check reads
            // it from the updated UI model.
            activity.rgServiceUiModel.value = activity.rgServiceUiModel.value.copy(
                routerMapResponse = response.data
            )
            // The filtered list is built once for this empty check and again for the loop; both
            // calls read the same stored value.
            if (!activity.rgServiceUiModel.value.getRouterMapListWithCheckEntitlement(activity.selectedService)
                    .isEmpty()
            ) {
                val iterator = activity.rgServiceUiModel.value
                    .getRouterMapListWithCheckEntitlement(activity.selectedService)
                    .iterator()
                while (iterator.hasNext()) {
                    // Starts one request per entitled router; two entitled routers lead to two
                    // fetchRouterAgentList calls, one for each routerId.
                    activity.rgServiceViewModel.fetchRouterAgentList(iterator.next().routerId)
                }
            } else {
                // With no entitled router, no agent request starts and the error dialog explains
                // why.
                activity.errorDescription.value =
                    activity.getString(R.string.no_supported_online)
                activity.showErrorDialog.value = true
            }
            // Hides the spinner in both branches once the agent requests have started or the
            // message is set.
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
