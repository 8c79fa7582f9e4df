/*
 * Handles the states of the image upload request. A success, whose HttpResponse is not inspected,
 * shows the updated message with a confirm action that goes back. An error hides progress and
 * shows a message from editPeopleErrorHandling, loading shows progress, and other response kinds
 * clear both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

// Collects update responses and shows the progress or result dialog
internal class PersonaImageUploadCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<HttpResponse>> {

    override suspend fun emit(value: BaseResponse<HttpResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                showProgressDialog.value = false
                errorDescription.value = getString(R.string.updated_successfully)
                // Installed before the dialog becomes visible, so confirming it calls
                // UpdatedGoBack.
                errorDialogPositiveClick = UpdatedGoBack(owner)
                showErrorDialog.value = true
            }
            is BaseResponse.Error -> {
                showProgressDialog.value = false
                errorDescription.value = editPeopleErrorHandling(response.errorType, response.errorDesc)
                showErrorDialog.value = true
            }
            is BaseResponse.Loading -> showProgressDialog.value = true
            else -> {
                showProgressDialog.value = false
                showErrorDialog.value = false
            }
        }
    }
}
