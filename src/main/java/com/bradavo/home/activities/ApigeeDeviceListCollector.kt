/*
 * Turns each device-client list result into HomeActivity state: Loading shows the progress dialog,
 * Success hides it and puts the list into the dashboard UI model, and Error hides it and opens the
 * error dialog with text from errorHandling.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ApigeeDeviceListCollector(private val activity: HomeActivity) :
    FlowCollector<BaseResponse<List<ApigeeDeviceClientsResponse>>> {
    override suspend fun emit(value: BaseResponse<List<ApigeeDeviceClientsResponse>>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                // copy replaces only the client list and keeps the model's other fields as they
                // were.
                activity.dashboardUiModel.value =
                    activity.dashboardUiModel.value.copy(apigeeDeviceClientsResponse = value.data)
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
                // as it is.
                activity.showErrorDialog.value = false
            }
        }
    }
}
