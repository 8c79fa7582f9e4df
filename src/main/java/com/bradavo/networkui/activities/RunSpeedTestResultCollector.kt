/*
 * Handles run-speed-test result responses for the activity. A success stores the result list in
 * the UI model and then requests the latency test result with the activity's token, client id and
 * serial number, so that request starts only after this stage succeeds. Errors hide progress, show
 * a mapped error message and reset the button to Idle while a run is flagged.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RunSpeedTestResultResponseItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.ButtonState
import kotlinx.coroutines.flow.FlowCollector

class RunSpeedTestResultCollector<T>(val activity: BandWidthActivity) : FlowCollector<BaseResponse<List<RunSpeedTestResultResponseItem>>> {
    override suspend fun emit(value: BaseResponse<List<RunSpeedTestResultResponseItem>>){
        when(value){
            is BaseResponse.Success -> {
                // The !! throws if a success carries null data.
                activity.bandWidthUiModel.value=activity.bandWidthUiModel.value.copy(runSpeedTestResultResponseItem = value.data!!)
                activity.bandWidthViewModel.getLatencyTestResult(activity.accessToken,activity.clientId,activity.serialNumber)
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value=false
                activity.showErrorDialog.value=true
                activity.errorDescription.value=activity.errorHandling(value.errorType,value.errorDesc)
                if(activity.isRunSpeedTest.value){
                    activity.buttonState.value=ButtonState.Idle
                }
            }

            is BaseResponse.Loading -> {
                // Skipped while the button is Running, so a test started from the button never
                // brings up the progress dialog.
                if(activity.buttonState.value!=ButtonState.Running)activity.showProgressDialog.value=true

            }

            else -> {
                activity.showProgressDialog.value=false
                activity.showErrorDialog.value=false

            }
        }
    }
}
