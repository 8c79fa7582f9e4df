/*
 * Turns each device-status result into HomeActivity state: Loading shows the progress dialog,
 * Success hides it and puts the status into the dashboard UI model, and Error hides it and opens
 * the error dialog with text from errorHandling.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ApigeeDeviceStatusCollector(private val activity: HomeActivity) :
    FlowCollector<BaseResponse<ApigeeDeviceStatusResponse>> {
    override suspend fun emit(value: BaseResponse<ApigeeDeviceStatusResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                // copy replaces only the status and keeps the model's other fields.
                activity.dashboardUiModel.value =
                    activity.dashboardUiModel.value.copy(apigeeDeviceStatusResponse = value.data)
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                // Any other response kind closes the error dialog and leaves the progress dialog
                // unchanged.
                activity.showErrorDialog.value = false
            }
        }
    }
}
