/*
 * Collects secondary-network-type responses and mirrors each state onto the activity. Loading
 * shows the progress dialog. Success hides it and copies the payload into the UI model's
 * secondaryTypeResponse. Error hides it, raises the error dialog and stores a message from
 * errorHandling. Any other response hides the error dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse

import kotlinx.coroutines.flow.FlowCollector

internal class SecondaryNetworkTypeCollector(private val activity: EditNetworkActivity) :
    FlowCollector<BaseResponse<SecondaryNetworkTypeResponse>> {
    override suspend fun emit(value: BaseResponse<SecondaryNetworkTypeResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                // Only secondaryTypeResponse changes in the copy; a Success with null data makes
                // the !! throw.
                activity.editNetworkUiModel.value = value.data?.let {
                    activity.editNetworkUiModel.value.copy(
                        secondaryTypeResponse = it
                    )
                }!!
            }
            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> activity.showProgressDialog.value = true
            else -> activity.showErrorDialog.value = false
        }
    }
}
