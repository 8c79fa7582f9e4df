/*
 * Turns each update response from a flow into dialog state on the activity. Loading shows
 * progress. Success and Error hide progress and open the message dialog. Any other response hides
 * both.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.peopleui.R

import kotlinx.coroutines.flow.FlowCollector

class EditPeopleResponseCollector (private val activity: EditPeopleActivity) : FlowCollector<BaseResponse<CommonResponse>> {

    override suspend fun emit(response: BaseResponse<CommonResponse>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false

            activity.errorDescription.value = activity.getString(R.string.updated_successfully)
            // This is set before the dialog shows, so pressing OK after a success leaves the
            // screen through a back press.
            activity.errorDialogPositiveClick = {
                activity.onBackPressedDispatcher.onBackPressed()
            }

            activity.showErrorDialog.value = true
        }
        else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false

            // The error text comes from the activity's mapping of the error type and the
            // description.
            activity.errorDescription.value = activity.editPeopleErrorHandling(
                response.errorType,
                response.errorDesc
            )
            activity.showErrorDialog.value = true
        }
        else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        }
        else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
