/*
 * Handles each state of a device-category list response stream. It sets the activity's progress
 * and error dialog flags and, on success, saves the list in the activity's runtime state rather
 * than in the UI model.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.DashboardListModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardListCollector<T>(private val homeActivity: HomeActivity) :
    FlowCollector<BaseResponse<DashboardListModel>> {
    override suspend fun emit(value: BaseResponse<DashboardListModel>) {
        when (value) {
            is BaseResponse.Loading -> {
                homeActivity.showProgressDialog.value = true
            }
            is BaseResponse.Success -> {
                homeActivity.showProgressDialog.value = false
                // The device-category list is stored under "DEVICE_CATEGORIES" for later lookups;
                // a null data value is not stored.
                value.data?.let { homeActivity.runtimeState.putAnyState("DEVICE_CATEGORIES", it) }

            }
            is BaseResponse.Error -> {
                // Clears the progress flag before raising the error flag, so a failure ends the
                // loading state as well as reporting the error.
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
