/*
 * Maps each state of the account-update response flow onto the activity's dialog flags: loading
 * shows the progress dialog, an error hides it and shows a translated message, success raises the
 * update popup, and any other state clears both dialog flags.
 */
package com.bradavo.settingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.CommonResponse

import kotlinx.coroutines.flow.FlowCollector

class AccountUpdateCollector(
    private val activity: AccountAndAdminEditActivity
):
    FlowCollector<BaseResponse<CommonResponse>> {
    override suspend fun emit(value: BaseResponse<CommonResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.accountUpdatePopup.value = true
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                // The text comes from the activity's localErrorHandling, given the error type and
                // raw description, and is stored before the error dialog flag is raised.
                activity.errorDescription.value = activity.localErrorHandling(
                    value.errorType,
                    value.errorDesc
                )
                activity.showErrorDialog.value = true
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
