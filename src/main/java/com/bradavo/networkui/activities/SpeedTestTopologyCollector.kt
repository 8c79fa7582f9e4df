/*
 * Collects topology responses and mirrors each state into the activity's shared observable fields.
 * On success it stores the topology in the UI model and passes the first device result's last test
 * time to the view model. If a run was in progress, it marks the button Done, resets it to Idle
 * three seconds later and clears the run flag. Errors hide progress, show a mapped message and
 * reset the button during a run.
 */
package com.bradavo.networkui.activities

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SpeedTestTopologyResponseModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.ButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SpeedTestTopologyCollector<T>(val activity: BandWidthActivity) : FlowCollector<BaseResponse<SpeedTestTopologyResponseModel>> {
    override suspend fun emit(value: BaseResponse<SpeedTestTopologyResponseModel>){
        when(value){
            is BaseResponse.Success -> {
                (activity.application as IBradavoApplication).logger.logD("FireBaseHelper","RouterCount insideSuccess")
                activity.bandWidthUiModel.value=activity.bandWidthUiModel.value.copy(topologyResult = value.data)
                // Reads element zero of the derived result list, so a success must yield at least
                // one result.
                activity.bandWidthViewModel.lastTestRanOn = activity.bandWidthUiModel.value.getSpeedTestResultForBradavoDevice(activity)[0].lastTestRanOn
                if(activity.buttonState.value==ButtonState.Running){
                    activity.buttonState.value=ButtonState.Done
                    // The reset runs in its own main-thread coroutine, so emit returns without
                    // waiting out the delay.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(3000) // Delay for three seconds
                        activity.buttonState.value=ButtonState.Idle // Reset the button after the delay
                    }
                    // The run flag is cleared right away, before the delayed Idle reset runs.
                    activity.isRunSpeedTest.value=false
                }
                activity.showProgressDialog.value=false
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value=false
                activity.showErrorDialog.value=true
                activity.errorDescription.value=activity.errorHandling(value.errorType, value.errorDesc)
                if(activity.isRunSpeedTest.value){
                    activity.buttonState.value=ButtonState.Idle
                }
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
