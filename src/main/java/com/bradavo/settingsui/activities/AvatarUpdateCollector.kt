/*
 * Collects avatar-upload responses for the same activity. On success, the returned data goes to
 * updateImageUrlInRunTime and the page is then refreshed. Error, loading and other states drive
 * the shared progress and error dialog flags, as the account collector does.
 */
package com.bradavo.settingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AvatarResponse

import kotlinx.coroutines.flow.FlowCollector

class AvatarUpdateCollector(
    private val activity: AccountAndAdminEditActivity
):
    FlowCollector<BaseResponse<AvatarResponse>> {
    override suspend fun emit(value: BaseResponse<AvatarResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                // This runs before refreshPage, so the page refreshes only after the activity
                // holds the returned avatar data.
                activity.updateImageUrlInRunTime(value.data)
                activity.refreshPage()
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.localErrorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
