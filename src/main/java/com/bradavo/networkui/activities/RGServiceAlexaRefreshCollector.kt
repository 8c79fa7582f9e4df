/*
 * Routes each state of an Alexa refresh-token request flow into the activity's observable UI
 * state. On success it stores the token data and swaps the progress dialog for the language popup.
 * On error it shows a dialog with text from rgServiceErrorHandling, and while loading it shows
 * progress.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.AlexaRefreshTokenResponse
import kotlinx.coroutines.flow.FlowCollector

class RGServiceAlexaRefreshCollector(private val activity: RGServiceActivity): FlowCollector<BaseResponse<AlexaRefreshTokenResponse>> {
    override suspend fun emit(value: BaseResponse<AlexaRefreshTokenResponse>) {
        if (value is BaseResponse.Success) {
            // Only alexaRefreshTokenData is replaced, because copy keeps every other field of the
            // current UI model.
            activity.rgServiceUiModel.value =
                activity.rgServiceUiModel.value.copy(
                    alexaRefreshTokenData = value.data
                )
            activity.showProgressDialog.value = false
            activity.showLanguagePopup.value = true
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value =
                activity.rgServiceErrorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
