/*
 * Handles the states of the save request on the edit screen. On success it either starts the image
 * upload, when the view model holds a picked image URI, or shows a success dialog whose confirm
 * action goes back; no success dialog is shown here when an upload starts. An error hides progress
 * and shows a message from editPeopleErrorHandling, and loading shows progress.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.peopleui.R
import kotlinx.coroutines.flow.FlowCollector

// Collects save responses; on success uploads the picked image, if any, or shows the result dialog
internal class ParentControlEditCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<CommonResponse>> {

    override suspend fun emit(value: BaseResponse<CommonResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                showProgressDialog.value = false
                // Copied to a local so the null check smart-casts and the upload receives the same
                // value that was checked.
                val imageUri = editPeopleViewModel.imageUri
                if (imageUri != null) {
                    editPeopleViewModel.uploadImage(imageUri)
                } else {
                    errorDescription.value = getString(R.string.updated_successfully)
                    // Set before showErrorDialog turns true, so the confirm action is already in
                    // place when the dialog appears.
                    errorDialogPositiveClick = UpdatedGoBack(owner)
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
