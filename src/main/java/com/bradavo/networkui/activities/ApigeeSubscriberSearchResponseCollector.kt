/*
 * Handles the subscriber search and then fans out from it. After a successful search it stores
 * value.data in the UI model. Then, for each device of the first record, it asks the view model to
 * load that device's status and its equipment info. Loading and Error drive the dialogs, and any
 * other state clears both.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeSubscriberSearchResponse
import kotlinx.coroutines.flow.FlowCollector

class ApigeeSubscriberSearchResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<ApigeeSubscriberSearchResponse>> {
    override suspend fun emit(value: BaseResponse<ApigeeSubscriberSearchResponse>) {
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
                activity.showProgressDialog.value = false
                // The result is written first because the loop below reads the devices back from
                // the UI model, not from value.data.
                activity.networkUiModel.value =
                    activity.networkUiModel.value.copy(apigeeEquipmentResponse = value.data)
                // Request status and equipment info for each device of the first record
                activity.networkUiModel.value.apigeeEquipmentResponse?.records?.firstOrNull()?.devices?.forEach {
                    // Each device triggers two requests, so two devices give four, and
                    // getAccessToken is called once per request. With no records, no devices or a
                    // null result, nothing is requested.
                    activity.networkViewModel.loadApigeeDeviceStatus(activity.getAccessToken(), activity.clientId, it.serialNumber.toString())
                    activity.networkViewModel.loadApigeeEquipmentInfo(activity.getAccessToken(), activity.clientId, activity.orgId, it.serialNumber.toString())
                }
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }

}
