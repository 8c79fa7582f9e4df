/*
 * Collects encryption-type responses and mirrors each state onto the activity. Loading shows the
 * progress dialog. Success hides it and stores the payload in the UI model. Error hides it, shows
 * the error dialog and sets a message built by the activity's errorHandling. Any other response
 * hides the error dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.EncryptionTypeResponse

import kotlinx.coroutines.flow.FlowCollector

internal class EncryptionTypeCollector(private val activity: EditNetworkActivity) :
    FlowCollector<BaseResponse<EncryptionTypeResponse>> {
    override suspend fun emit(value: BaseResponse<EncryptionTypeResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                // A Success with null data makes the !! throw; otherwise only encryptionResponse
                // changes in the copied model.
                activity.editNetworkUiModel.value =
                    value.data?.let { activity.editNetworkUiModel.value.copy(encryptionResponse = it) }!!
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
