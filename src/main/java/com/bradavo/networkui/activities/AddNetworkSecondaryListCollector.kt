/*
 * Applies the same pattern to the secondary network list. Replies drive the progress and error
 * dialogs, and a success stores its data in the sixth component of networkEditUiModel.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import kotlinx.coroutines.flow.FlowCollector

// Puts the loaded secondary networks into the ui model
@Suppress("IllegalIdentifier", "FunctionName")
internal class AddNetworkSecondaryListCollector<T> internal constructor(private val activity: AddNetworkActivity) :
    FlowCollector<BaseResponse<SecondaryNetworkResponse>> {
    override suspend fun emit(response: BaseResponse<SecondaryNetworkResponse>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // Copies all six components but swaps the sixth for response.data, so the encryption
            // types in slot four and the secondary types in slot five are kept.
            activity.networkEditUiModel.value =
                activity.networkEditUiModel.value
                    .let { it.copy(it.component1(), it.component2(), it.component3(), it.component4(), it.component5(), response.data) }
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value =
                activity.errorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other reply only closes the error dialog.
            activity.showErrorDialog.value = false
        }
    }
}
