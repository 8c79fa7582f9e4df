/*
 * Maps each state of the application-list request onto the activity's UI state. Loading shows the
 * progress dialog. Success stores the data in networkUiModel, starts the router-map fetch and
 * hides the progress dialog. An error hides it and opens the error dialog with text from
 * errorHandling, and any other state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DashboardApplicationResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<DashboardApplicationResponse>> {
    override suspend fun emit(value: BaseResponse<DashboardApplicationResponse>) {
        when (value) {

            is BaseResponse.Success -> {

                activity.networkUiModel.value = activity.networkUiModel.value.copy(
                    applicationIdListResponse = value.data
                )

                // The router-map fetch starts only after the application list has been stored in
                // the model.
                activity.networkViewModel.fetchRouterMapList()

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
