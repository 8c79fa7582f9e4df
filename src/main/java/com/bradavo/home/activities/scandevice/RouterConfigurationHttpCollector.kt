/*
 * Sets only the progress, error and error-text fields of RouterConfiguration from each raw HTTP
 * response; it stores nothing, starts no activity and never reads the response carried by a
 * success.
 */
package com.bradavo.home.activities.scandevice

import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles raw HTTP-response events for [RouterConfiguration] and toggles its dialogs.
 */
internal class RouterConfigurationHttpCollector(
    private val configuration: RouterConfiguration
) : FlowCollector<BaseResponse<HttpResponse>> {

    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = false
            }

            is BaseResponse.Error -> {
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = true
                // The raw errorDesc is shown as it is, without passing through errorHandling, so
                // errorType is ignored here.
                configuration.errorDescription.value = value.errorDesc
            }

            is BaseResponse.Loading -> {
                configuration.showProgressDialog.value = true
            }

            else -> {
                configuration.showErrorDialog.value = false
            }
        }
    }
}
