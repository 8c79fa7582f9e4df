/*
 * Collects account-deletion responses. Success swaps the delete confirmation popup for the finish
 * popup. An error hides progress and shows a translated message in the error dialog. Loading shows
 * progress, and any other state clears both dialog flags.
 */
package com.bradavo.settingsui.activities

import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

class DeleteAccountCollector(
    private val activity: AccountAndAdminEditActivity
):
    FlowCollector<BaseResponse<HttpResponse?>> {
    override suspend fun emit(value: BaseResponse<HttpResponse?>) {
        when (value) {
            is BaseResponse.Success -> {
                // Closing the delete popup before opening the finish popup keeps only one of the
                // two on screen.
                activity.showDeletePopup.value = false
                activity.showRemoveFinshPopup.value = true
            }

            is BaseResponse.Error -> {
                // Error clears the progress flag and shows the error dialog.
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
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
