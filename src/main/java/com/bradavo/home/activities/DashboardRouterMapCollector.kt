/*
 * Handles each state of a router map response stream. It sets the activity's progress and error
 * dialog flags and, on success, saves the map in the activity's runtime state.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardRouterMapCollector<T>(private val homeActivity: HomeActivity) :
    FlowCollector<BaseResponse<DashboardRouterMapModel>> {
    override suspend fun emit(value: BaseResponse<DashboardRouterMapModel>) {
        when (value) {
            is BaseResponse.Loading -> {
                homeActivity.showProgressDialog.value = true
            }
            is BaseResponse.Success -> {
                homeActivity.showProgressDialog.value = false
                // Stored under "ROUTER_MAP"; a null value is not stored.
                value.data?.let { homeActivity.runtimeState.putAnyState("ROUTER_MAP", it) }
            }
            is BaseResponse.Error -> {
                homeActivity.showProgressDialog.value = false
                homeActivity.showErrorDialog.value = true
                // Unlike the other dashboard collectors, this one takes its error text from
                // routerMapErrorHandling instead of errorHandling, so router map failures get
                // their own message mapping.
                homeActivity.errorDescription.value =
                    homeActivity.routerMapErrorHandling(value.errorType, value.errorDesc)

            }
            else -> {
                homeActivity.showErrorDialog.value = false
            }
        }
    }
}
