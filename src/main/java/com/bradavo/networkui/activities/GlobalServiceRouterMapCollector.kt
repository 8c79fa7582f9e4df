/*
 * Handles states of the router map request, which sits between the application id list and router
 * agent steps. A success stores the router map in the UI model and then requests router agents for
 * the first router. The same stored map is later read by InstallServiceAction, which takes the
 * same first router id. An error shows the error dialog. Loading shows progress, and any other
 * state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class GlobalServiceRouterMapCollector(private val activity: GlobalServiceActivity) : FlowCollector<BaseResponse<DashboardRouterMapModel>>{

    override suspend fun emit(response: BaseResponse<DashboardRouterMapModel>) {
        if (response is BaseResponse.Success) {
            // Stored before the agent fetch starts, so the router map is in the UI model by the
            // time later steps or the install action read it.
            activity.globalServiceUiModel.value = activity.globalServiceUiModel.value.copy(
                routerMapResponse = response.data
            )
            // Uses the first router's id, or an empty id when there is none
            activity.globalServiceViewModel.fetchRouterAgentList(
                response.data?.routers?.firstOrNull()?.routerId ?: ""
            )
            // Progress is hidden after the next fetch is started; that fetch's own Loading state
            // can show it again.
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
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
