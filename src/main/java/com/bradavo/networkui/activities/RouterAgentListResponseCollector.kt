/*
 * Handles the states of the router-agent-list request. On success it copies the view model's
 * mapRouterAgentList into networkUiModel. It then fetches servify details when the model yields a
 * servify ID. Otherwise it hides the progress dialog and reports an empty service list through the
 * error dialog. Loading, error and other states are handled the same way as in the other
 * collectors.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

internal class RouterAgentListResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<RouterAgentListResponse>> {
    override suspend fun emit(value: BaseResponse<RouterAgentListResponse>) {
        when (value) {

            is BaseResponse.Success -> {

                // value.data is not read; the stored list is whatever
                // networkViewModel.mapRouterAgentList holds when this success arrives.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(
                    mapRouterAgentApplicationList = activity.networkViewModel.mapRouterAgentList
                )

                val servifyId = activity.networkUiModel.value.getServifyIdIfAvailabel()

                // When there is an ID, this branch does not hide the progress dialog, so it stays
                // visible.
                if (servifyId.isNotEmpty())
                    activity.networkViewModel.fetchServifyDetail(servifyId)
                else {
                    activity.showProgressDialog.value = false
                    if(activity.networkUiModel.value.getServiceList(activity).isEmpty()){
                        activity.errorDescription.value = activity.getString(R.string.services_not_available)
                        activity.showErrorDialog.value = true
                    }
                }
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
