/*
 * Updates the progress, error and error-text fields of RouterConfiguration from each
 * subscriber-info response.
 */
package com.bradavo.home.activities.scandevice

import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles router subscriber-info [BaseResponse] events for [RouterConfiguration]; success only
 * hides the dialogs.
 */
internal class RouterConfigurationSubscriberCollector(
    private val configuration: RouterConfiguration
) : FlowCollector<BaseResponse<RouterSubscriberInfoModel>> {

    override suspend fun emit(value: BaseResponse<RouterSubscriberInfoModel>) {
        when (value) {
            is BaseResponse.Success -> {
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = false
            }

            is BaseResponse.Error -> {
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = true
                // The message shown is errorHandling's result for the error type and description,
                // rather than the raw description.
                configuration.errorDescription.value =
                    configuration.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                configuration.showProgressDialog.value = true
            }

            else -> {
                // Any other response kind clears only the error flag, leaving the progress flag as
                // it was.
                configuration.showErrorDialog.value = false
            }
        }
    }
}
