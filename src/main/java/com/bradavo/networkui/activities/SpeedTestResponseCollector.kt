/*
 * Handles each speed-test response from a flow for the activity. A final, non-failed result newer
 * than the last stored result for the current router is saved, and the next test is started. A
 * stale or unfinished result either polls again or moves on to the next router once the per-router
 * timeout flag is set. A final failure is saved and shown in an error dialog. All state is read
 * from and written to the activity, its UI model and its view model, including the router list and
 * the current router position.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SpeedTestResultResponseModel
import kotlinx.coroutines.flow.FlowCollector

internal class SpeedTestResponseCollector(private val activity: BandWidthActivity) :
    FlowCollector<BaseResponse<SpeedTestResultResponseModel>> {

    override suspend fun emit(value: BaseResponse<SpeedTestResultResponseModel>) {
        if (value is BaseResponse.Success) {
            if (value.data?.isFinal == true && value.data?.isFailure != true) {
                // A result counts as newer only if its dateTime is later than lastTestRanOn for
                // the router at currentRouterPosition. A missing dateTime and a missing stored
                // entry both become 0.0, so 0.0 > 0.0 is false and a result with no timestamp is
                // treated as stale. currentRouterPosition must be a valid index into
                // speedTestSupportedRouterList.
                if ((value.data?.dateTime ?: 0.0) > (activity.bandWidthUiModel.value.speedTestListForBradavoDeviceLocal.firstOrNull { it.routerId == activity.bandWidthViewModel.speedTestSupportedRouterList[activity.bandWidthViewModel.currentRouterPosition].routerId }?.lastTestRanOn
                        ?: 0.0)
                ) {
                    //a newer result than the last known one for this router: store it and continue with the next test
                    activity.bandWidthUiModel.value.updateValueAfterSuccess(
                        if (value.data != null) value.data!! else SpeedTestResultResponseModel()
                    )
                    activity.checkAndCallSpeedTestStartApi()
                } else {
                    // A final result that is not newer is handled the same way as an unfinished
                    // one.
                    if (activity.timeoutReachedForEachRouter) {
                        //the time out reached for this router loop again into the list to get the next router
                        activity.timeOutReachedMoveToNextRouter()
                    } else {
                        //poll the api again
                        activity.bandWidthViewModel.callApiAfterTenSeconds()
                    }
                }
            } else {
                // Reached for any result that is not final, or that is final with isFailure true;
                // a null isFailure counted as success above.
                if (value.data?.isFinal == true) {
                    //final results with error
                    activity.bandWidthUiModel.value.updateValueAfterSuccess(
                        if (value.data != null) value.data!! else SpeedTestResultResponseModel()
                    )
                    // A null failureReason shows an empty description.
                    activity.errorDescription.value = value.data?.failureReason ?: ""
                    activity.showErrorDialogForSpeedTest.value = true
                    // The dialog's positive action is bound to this activity at the same moment
                    // the dialog is raised.
                    activity.errorDialogPositiveClick = { activity.checkAndCallSpeedTestStartApi() }
                } else {
                    if (activity.timeoutReachedForEachRouter) {
                        //the time out reached for this router loop again into the list to get the next router
                        activity.timeOutReachedMoveToNextRouter()
                    } else {
                        //poll the api again
                        activity.bandWidthViewModel.callApiAfterTenSeconds()
                    }
                }
            }
        } else if (value is BaseResponse.Error) {
            // An error response shows no dialog and goes straight on to the start-test check.
            activity.checkAndCallSpeedTestStartApi()
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other response kind hides both the progress dialog and the error dialog.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
