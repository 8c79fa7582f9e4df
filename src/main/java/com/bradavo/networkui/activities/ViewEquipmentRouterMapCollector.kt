/*
 * Handles the states of a router map request. Loading shows progress. Success hides progress and
 * keeps the map in the activity's runtime state. An error shows the error dialog. Unlike the other
 * collectors, other states leave the progress flag untouched.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class ViewEquipmentRouterMapCollector(private val viewEquipmentActivity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<DashboardRouterMapModel>> {
    override suspend fun emit(value: BaseResponse<DashboardRouterMapModel>) {
        when (value) {
            is BaseResponse.Success -> {
                viewEquipmentActivity.showProgressDialog.value = false
                // Saves the router map under the "ROUTER_MAP" key in runtime state for later
                // reads; a null value is not stored.
                value.data?.let { viewEquipmentActivity.runtimeState.putAnyState("ROUTER_MAP", it) }

            }
            is BaseResponse.Error -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = true
                // Errors here go through routerMapErrorHandling rather than the errorHandling used
                // by the equipment collectors.
                viewEquipmentActivity.errorDescription.value =
                    viewEquipmentActivity.routerMapErrorHandling(value.errorType, value.errorDesc)
            }
            is BaseResponse.Loading ->
                viewEquipmentActivity.showProgressDialog.value = true

            else -> {
                // Only the error dialog is hidden here; the progress dialog keeps whatever state
                // it had.
                viewEquipmentActivity.showErrorDialog.value = false
            }
        }
    }
}
