/*
 * Stores the profile list from a successful load in the UI model and hides progress. Errors get
 * their text from personaListErrorHandling rather than errorHandling. The error dialog opens only
 * when that text is non-empty, so an error that maps to empty text just hides the spinner.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.ProfileListResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PersonaListCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<ProfileListResponse>> {
    override suspend fun emit(response: BaseResponse<ProfileListResponse>) {
        if (response is BaseResponse.Success) {
            activity.thingsEditUiModel.value =
                activity.thingsEditUiModel.value.copy(profileListResponse = response.data)
            activity.showProgressDialog.value = false
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.errorDescription.value =
                activity.personaListErrorHandling(response.errorType, response.errorDesc)
            if (activity.errorDescription.value.isNotEmpty()) {
                activity.showErrorDialog.value = true
            }
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true

        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
