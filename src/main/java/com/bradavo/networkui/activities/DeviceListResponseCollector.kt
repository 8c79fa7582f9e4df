/*
 * Handles the states of the device-list request. Success stores the list as usageResponse in
 * networkUiModel, and loading shows the progress dialog. An error shows errorHandling text in the
 * error dialog, and any other state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.DeviceListResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceListResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<DeviceListResponse>> {
    override suspend fun emit(value: BaseResponse<DeviceListResponse>) {
        when (value) {

            is BaseResponse.Success -> {

                // The !! throws NullPointerException if a success carries null data, and emit
                // exits before the progress dialog is hidden.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(
                    usageResponse = value.data!!
                )

                activity.showProgressDialog.value = false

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
