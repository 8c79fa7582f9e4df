/*
 * Handles the states of the persona update request. The success branch never reads the
 * HttpResponse. If the view model holds a picked image URI, it starts the persona image upload and
 * shows no dialog. Otherwise it shows an updated message whose confirm action goes back. Errors
 * hide progress and show a message from editPeopleErrorHandling.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

// Collects update responses; on success uploads the picked persona image, if any, or shows the result dialog
internal class PersonaControlEditCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<HttpResponse>> {

    override suspend fun emit(value: BaseResponse<HttpResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                showProgressDialog.value = false
                // Read into a local so the smart cast to non-null holds for the upload call.
                val imageUri = editPeopleViewModel.imageUri
                if (imageUri != null) {
                    editPeopleViewModel.uploadImagePersona(imageUri)
                } else {
                    errorDescription.value = getString(R.string.updated_successfully)
                    // Set before showErrorDialog turns true, so confirming the dialog runs
                    // PersonaUpdatedGoBack.
                    errorDialogPositiveClick = PersonaUpdatedGoBack(owner)
                    showErrorDialog.value = true
                }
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
