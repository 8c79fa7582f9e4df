/*
 * Collects an HttpResponse flow for the same activity. Success only raises the remove-finish
 * popup. Error, loading and other states set the progress and error dialog flags in the same way
 * as the deletion collector.
 */
package com.bradavo.settingsui.activities

import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

class RemoveFinishCollector(
    private val activity: AccountAndAdminEditActivity
):
    FlowCollector<BaseResponse<HttpResponse?>> {
    override suspend fun emit(value: BaseResponse<HttpResponse?>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showRemoveFinshPopup.value = true
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // The error text is built by localErrorHandling from the response's error type and
                // description.
                activity.errorDescription.value =
                    activity.localErrorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
