package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each dashboard response state onto the activity's dialog flags and UI model, and also
 * stores the result in runtime state.
 */
class DashboardResponseCollector(private val activity: MyNetworkActivity): FlowCollector<BaseResponse<DashboardResponseModel>> {
    override suspend fun emit(value: BaseResponse<DashboardResponseModel>) {
        when (value) {
            is BaseResponse.Success -> {
                // The result is stored under the "DASHBOARD" key before the UI model is updated,
                // so other readers of runtime state see the same data; a null value is not stored.
                value.data?.let { activity.runtimeState.putAnyState("DASHBOARD", it) }
                activity.networkUiModel.value =
                    activity.networkUiModel.value.copy(networkDashboardResponse = value.data)
                activity.showProgressDialog.value = false
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                // Any other state clears both the progress and error dialogs.
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
