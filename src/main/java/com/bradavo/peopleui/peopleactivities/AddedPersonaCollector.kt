/*
 * Turns each state of the add-persona request flow into dialog changes on AddPeopleActivity. It
 * follows the same steps as the add-person collector, but the upload goes to uploadImageForPersona
 * with the returned personaId, and the no-image success dialog uses PersonaAddedDismissAction.
 * Loading shows progress. Error shows the text from addPeopleErrorHandling. Any other state hides
 * both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AddedPersonaModelResponse
import com.bradavo.peopleui.R
import kotlinx.coroutines.flow.FlowCollector

class AddedPersonaCollector(val activity: AddPeopleActivity) :
        FlowCollector<BaseResponse<AddedPersonaModelResponse>> {
    override suspend fun emit(value: BaseResponse<AddedPersonaModelResponse>) {
        // Every branch except Loading sets showProgressDialog to false.
        if (value is BaseResponse.Success) {
                activity.showProgressDialog.value = false
                // With an image to upload, the success message is left to the upload step, so no
                // dialog is shown here.
                if (activity.addPeopleViewModel.imageUri != null) {
                        activity.addPeopleViewModel.imageUri?.let {
                                activity.addPeopleViewModel.uploadImageForPersona(
                                        it,
                                        value.data?.personaId ?: ""
                                )
                        }
                } else {
                        activity.errorDescription.value =
                                activity.getString(R.string.profile_created_success)
                        // The positive-click action is set before the dialog flag is raised.
                        // Confirming the dialog triggers back navigation.
                        activity.errorDialogPositiveClick =
                                PersonaAddedDismissAction(activity = activity)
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
