/*
 * Stores a loaded people list in the edit screen's UI model and hides the progress dialog. Error
 * shows a dialog with text from errorHandling, Loading shows progress, and any other response
 * clears both dialogs.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import kotlinx.coroutines.flow.FlowCollector

internal class PeopleListCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<PeopleListModel>> {
    override suspend fun emit(response: BaseResponse<PeopleListModel>) {
        if (response is BaseResponse.Success) {
            // Only peopleListModel changes, because copy keeps every other field of the UI model.
            activity.thingsEditUiModel.value = activity.thingsEditUiModel.value.copy(peopleListModel = response.data)
            activity.showProgressDialog.value = false
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
