/*
 * Handles each state of a dashboard availability response stream. Loading and failure set the
 * activity's progress and error dialog flags, and success copies the data into the activity's
 * dashboard UI model. The UI model is replaced through copy with only featuresResponse changed, so
 * its other fields keep their current values.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardAvailabilityCollector<T>(private val homeActivity: HomeActivity) :
    FlowCollector<BaseResponse<DashboardAvailabilityModel>> {
    override suspend fun emit(value: BaseResponse<DashboardAvailabilityModel>) {
        when (value) {
            is BaseResponse.Loading -> {
                homeActivity.showProgressDialog.value = true
            }
            is BaseResponse.Success -> {
                homeActivity.showProgressDialog.value = false
                // On a Success with null data, featuresResponse becomes null, while the runtime
                // state entry below keeps its earlier value.
                homeActivity.dashboardUiModel.value =
                    homeActivity.dashboardUiModel.value.copy(
                        featuresResponse = value.data
                    )
                // The same data is also stored under "FEATURES"; a null value is not stored.
                value.data?.let { homeActivity.runtimeState.putAnyState("FEATURES", it) }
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
