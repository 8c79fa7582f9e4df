/*
 * Handles add-on feature availability responses. A success hides the progress dialog, stores the
 * availability in the UI model and then asks the view model for the speed test result using the
 * activity's credentials and serial number, so that request is chained only on success. Errors
 * hide progress and show a mapped error message; loading shows progress; any other state hides
 * both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.FeatureAvailabilty
import kotlinx.coroutines.flow.FlowCollector

class ApigeeDeviceCapabilityCollector<T>(val activity: BandWidthActivity) : FlowCollector<BaseResponse<FeatureAvailabilty>> {
    override suspend fun emit(value: BaseResponse<FeatureAvailabilty>){
        when(value){
            is BaseResponse.Success -> {
                activity.showProgressDialog.value=false
                activity.bandWidthUiModel.value=activity.bandWidthUiModel.value.copy(apigeeDeviceCapabilityResponse = value.data)
                activity.bandWidthViewModel.getSpeedTestResult(activity.accessToken,activity.clientId,activity.serialNumber)
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value=false
                activity.showErrorDialog.value=true
                activity.errorDescription.value=activity.errorHandling(value.errorType,value.errorDesc)

            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value=true
            }

            else -> {
                activity.showProgressDialog.value=false
                activity.showErrorDialog.value=false

            }
        }
    }
}
