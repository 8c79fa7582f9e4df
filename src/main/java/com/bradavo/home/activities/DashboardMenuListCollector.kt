/*
 * Handles each state of a dashboard menu-list response stream. Loading and failure set the
 * activity's progress and error dialog flags, and success saves the data in the activity's runtime
 * state.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardMenuListCollector<T>(private val homeActivity: HomeActivity) :
    FlowCollector<BaseResponse<DashboardMenuListModel>> {
    /**
     * Each dashboard collector writes the same activity flags, so the latest write from any of
     * them sets their values.
     */
    override suspend fun emit(value: BaseResponse<DashboardMenuListModel>) {
        when (value) {
            is BaseResponse.Loading -> {
                homeActivity.showProgressDialog.value = true
            }
            is BaseResponse.Success -> {
                homeActivity.showProgressDialog.value = false
                // Stored under "ROUTER_MODELS"; a null value is not stored.
                value.data?.let { homeActivity.runtimeState.putAnyState("ROUTER_MODELS", it) }
            }
            is BaseResponse.Error -> {
                homeActivity.showProgressDialog.value = false
                homeActivity.showErrorDialog.value = true
                homeActivity.errorDescription.value =
                    homeActivity.errorHandling(value.errorType, value.errorDesc)

            }
            else -> {
                homeActivity.showErrorDialog.value = false
            }
        }

    }
}
