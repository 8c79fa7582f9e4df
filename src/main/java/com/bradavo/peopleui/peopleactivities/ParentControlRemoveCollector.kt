/*
 * Drives the dialogs for a removal request. Loading shows progress, and a success shows the
 * removed message with a confirm action that returns to the people screen. An error shows a
 * message built by errorHandling, and any other response kind clears both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.peopleui.R
import kotlinx.coroutines.flow.FlowCollector

// Collects removal responses and shows the progress or result dialog
internal class ParentControlRemoveCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<CommonResponse>> {

    override suspend fun emit(value: BaseResponse<CommonResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                showProgressDialog.value = false
                errorDescription.value = getString(R.string.removed_success)
                // Installed before the dialog is made visible, so pressing confirm opens the
                // people screen for the current profile id.
                errorDialogPositiveClick = ParentControlRemovedReturnToPeople(owner)
                showErrorDialog.value = true
            }
            is BaseResponse.Error -> {
                showProgressDialog.value = false
                showErrorDialog.value = true
                errorDescription.value = errorHandling(response.errorType, response.errorDesc)
            }
            is BaseResponse.Loading -> showProgressDialog.value = true
            else -> {
                showProgressDialog.value = false
                showErrorDialog.value = false
            }
        }
    }
}
