/*
 * Handles replies to the secondary network type request. Loading shows the progress dialog,
 * success hides it and stores the types as the fifth component of networkEditUiModel, and an error
 * opens the error dialog with text from errorHandling.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import kotlinx.coroutines.flow.FlowCollector

// Puts the loaded secondary network types into the ui model
@Suppress("IllegalIdentifier", "FunctionName")
internal class AddNetworkSecondaryTypeCollector<T> internal constructor(private val activity: AddNetworkActivity) :
    FlowCollector<BaseResponse<SecondaryNetworkTypeResponse>> {
    override suspend fun emit(response: BaseResponse<SecondaryNetworkTypeResponse>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // The copy keeps components one to four and six, so an update here never overwrites
            // the encryption types or the secondary list set by the other collectors.
            activity.networkEditUiModel.value =
                activity.networkEditUiModel.value.let {
                    it.copy(
                        it.component1(),
                        it.component2(),
                        it.component3(),
                        it.component4(),
                        response.data,
                        it.component6()
                    )
                }
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            // The error's type and description are mapped to display text by the activity's
            // errorHandling.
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
