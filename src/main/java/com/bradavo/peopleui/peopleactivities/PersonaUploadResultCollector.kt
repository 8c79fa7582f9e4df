/*
 * Turns each state of the persona image-upload flow, which carries raw ktor HttpResponse values,
 * into dialog changes on AddPeopleActivity. Success hides progress and shows the created message,
 * whose positive click is PersonaUploadDismissAction. Error shows the text from
 * addPeopleErrorHandling, Loading shows progress, and any other state hides both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class PersonaUploadResultCollector(private val activity: AddPeopleActivity) :
        FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        if (value is BaseResponse.Success) {
                // Success is decided only by the BaseResponse wrapper, and the HttpResponse itself
                // is not inspected here.
                activity.showProgressDialog.value = false
                activity.errorDescription.value =
                        activity.getString(R.string.profile_created_success)
                // The action is assigned before showErrorDialog is set to true, so confirming the
                // dialog triggers back navigation.
                activity.errorDialogPositiveClick =
                        PersonaUploadDismissAction(activity = activity)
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
