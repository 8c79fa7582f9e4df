/*
 * Feeds each reply from the encryption type request into AddNetworkActivity. Loading shows the
 * progress dialog, success hides it and stores the types in networkEditUiModel, and an error hides
 * it and opens the error dialog with text from errorHandling.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.EncryptionTypeResponse
import kotlinx.coroutines.flow.FlowCollector

// Puts the loaded encryption types into the ui model
@Suppress("IllegalIdentifier", "FunctionName")
internal class AddNetworkEncryptionTypeCollector<T> internal constructor(private val activity: AddNetworkActivity) :
    FlowCollector<BaseResponse<EncryptionTypeResponse>> {
    override suspend fun emit(response: BaseResponse<EncryptionTypeResponse>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // Replaces the model with a copy in which only the fourth component becomes
            // response.data; the other five are carried over, so data stored by the sibling
            // collectors is kept.
            activity.networkEditUiModel.value =
                activity.networkEditUiModel.value.let {
                    it.copy(
                        it.component1(),
                        it.component2(),
                        it.component3(),
                        response.data,
                        it.component5(),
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
