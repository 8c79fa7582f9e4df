/*
 * Turns each state of the image-upload result flow into dialog changes on AddPeopleActivity.
 * Success hides progress and shows the created message. That message's positive click is
 * ImageUploadDismissAction, which triggers back navigation. Error shows the text from
 * addPeopleErrorHandling, Loading shows progress, and any other state hides both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.peopleui.R
import kotlinx.coroutines.flow.FlowCollector

class ImageUploadResultCollector(private val activity: AddPeopleActivity) :
        FlowCollector<BaseResponse<CommonResponse>> {
    override suspend fun emit(value: BaseResponse<CommonResponse>) {
        if (value is BaseResponse.Success) {
                // Success here does not read the response body, so any CommonResponse content is
                // ignored.
                activity.showProgressDialog.value = false
                activity.errorDescription.value =
                        activity.getString(R.string.profile_created_success)
                // The action is set before showErrorDialog is raised, so it is ready when the
                // dialog appears.
                activity.errorDialogPositiveClick =
                        ImageUploadDismissAction(activity = activity)
                activity.showErrorDialog.value = true
        } else if (value is BaseResponse.Error) {
                activity.showProgressDialog.value = false
                activity.errorDescription.value = activity.addPeopleErrorHandling(
                        value.errorType,
                        value.errorDesc
                )
                activity.showErrorDialog.value = true
        } else if (value is BaseResponse.Loading) {
                activity.showProgressDialog.value = true
        } else {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
        }
    }
}
