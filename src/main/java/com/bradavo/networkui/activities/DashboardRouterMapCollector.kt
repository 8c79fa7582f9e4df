/*
 * Maps each state of the router-map request onto the activity's UI state. Loading shows the
 * progress dialog, and success stores the map in networkUiModel and hides it. An error hides it
 * and shows the error dialog with errorHandling text, and any other state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DashboardRouterMapCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<DashboardRouterMapModel>> {
    override suspend fun emit(value: BaseResponse<DashboardRouterMapModel>) {
        when (value) {

            is BaseResponse.Success -> {

                // copy changes only routerMapResponse, so the application list and the other
                // stored fields are kept.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(
                    routerMapResponse = value.data
                )

                activity.showProgressDialog.value = false
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.errorHandling(value.errorType, value.errorDesc)
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
