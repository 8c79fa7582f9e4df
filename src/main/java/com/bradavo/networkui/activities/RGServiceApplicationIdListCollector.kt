/*
 * Turns each state of the application id list request into changes to the activity's shared UI
 * state. On Success, the data is stored in rgServiceUiModel, and then the router map list request
 * starts. Error and Loading switch the error and progress dialogs. Any other state hides both
 * dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RGServiceApplicationIdListCollector(
    private val activity: RGServiceActivity
) : FlowCollector<BaseResponse<DashboardApplicationResponse>> {
    override suspend fun emit(
        response: BaseResponse<DashboardApplicationResponse>
    ) {
        if (response is BaseResponse.Success) {
            // Assigns a new copy with only applicationIdListResponse changed, so the other fields
            // of the UI model stay as they were.
            activity.rgServiceUiModel.value = activity.rgServiceUiModel.value.copy(
                applicationIdListResponse = response.data
            )
            // The next request in the chain starts only after the id list is stored in the UI
            // model.
            activity.rgServiceViewModel.fetchRouterMapList()
            activity.showProgressDialog.value = false
        } else if (response is BaseResponse.Error) {
            // Hides the spinner before the error dialog opens; rgServiceErrorHandling turns the
            // error type and description into the text the dialog shows.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.rgServiceErrorHandling(
                response.errorType,
                response.errorDesc
            )
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
