/*
 * Maps each state of a device-info request onto the activity's dialog flags and UI model, so a
 * flow of responses drives what the screen shows. Loading shows the progress dialog. An error
 * swaps it for the error dialog with a description built by errorHandling. Success fills the
 * equipment detail slot.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import kotlinx.coroutines.flow.FlowCollector

class ApigeeDeviceInfoResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<ApigeeDeviceInfoResponse>> {

    override suspend fun emit(value: BaseResponse<ApigeeDeviceInfoResponse>) {
        when (value) {
            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Success -> {
                // The detail is taken from the view model's map, not from value.data, so it holds
                // whatever that map contains when Success arrives.
                activity.networkUiModel.value =
                    activity.networkUiModel.value.copy(
                        apigeeEquipmentDetailInfoResult = activity.networkViewModel.apigeeDeviceInfoResponseMap
                    )
                activity.showProgressDialog.value = false
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }

}
