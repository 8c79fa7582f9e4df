/*
 * Turns each state of the add-person request flow into dialog changes on AddPeopleActivity.
 * Loading shows the progress dialog. Success hides it and, if an image URI is set in the view
 * model, starts the profile image upload for the returned profileId. If no image is set, it shows
 * the created message, and confirming that message runs a back action. Error hides progress and
 * shows the text that the activity's addPeopleErrorHandling builds from the error type and
 * description.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AddPeopleModelResponse
import com.bradavo.peopleui.R
import kotlinx.coroutines.flow.FlowCollector

class AddPeopleInListCollector(private val activity: AddPeopleActivity) :
        FlowCollector<BaseResponse<AddPeopleModelResponse>> {
    override suspend fun emit(value: BaseResponse<AddPeopleModelResponse>) {
        // Every branch except Loading sets showProgressDialog to false, so any final state removes
        // the spinner.
        if (value is BaseResponse.Success) {
                activity.showProgressDialog.value = false
                // When an image was picked, this branch shows no message and starts the upload
                // instead.
                if (activity.addPeopleViewModel.imageUri != null) {
                        activity.addPeopleViewModel.imageUri?.let { uri ->
                                activity.addPeopleViewModel.uploadImage(
                                        uri,
                                        value.data?.profileId ?: ""
                                )
                        }
                } else {
                        activity.errorDescription.value =
                                activity.getString(R.string.profile_created_success)
                        // The positive-click action is assigned before showErrorDialog is set, so
                        // it is already in place when the dialog appears.
                        activity.errorDialogPositiveClick =
                                ImageUploadDismissAction(activity = activity)
                        activity.showErrorDialog.value = true
                }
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
