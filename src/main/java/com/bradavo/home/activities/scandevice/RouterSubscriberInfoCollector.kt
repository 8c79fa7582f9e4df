/*
 * Maps each subscriber-info response onto the activity's dialog flags. Success hides both dialogs,
 * an error shows one with a message built by the activity, and loading shows progress.
 */
package com.bradavo.home.activities.scandevice

import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class RouterSubscriberInfoCollector(val activity: RouterSetupFourth) : FlowCollector<BaseResponse<RouterSubscriberInfoModel>> {

    override suspend fun emit(_model: BaseResponse<RouterSubscriberInfoModel>) {

        when (_model) {

            is BaseResponse.Success -> {

                // Success triggers no follow-up call, and the returned data is not read.
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }

            is BaseResponse.Error -> {

                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value = activity.errorHandling(_model.errorType, _model.errorDesc)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                // Unlike the other branches, this one leaves the progress flag as it was.
                activity.showErrorDialog.value = false
            }
        }
    }
}
