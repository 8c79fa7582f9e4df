/*
 * Maps each support response state onto the activity's progress flag, error flag, error
 * description and settings model.
 */
package com.bradavo.settingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.SupportModel
import com.bradavo.settingsui.uimodels.SettingUiModel
import kotlinx.coroutines.flow.FlowCollector

private class SupportResponseCollector(private val activity: SettingsActivity) : FlowCollector<BaseResponse<SupportModel?>> {

    override suspend fun emit(value: BaseResponse<SupportModel?>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                // Replaces the current settings model with a copy built from the returned support
                // data, which may be null.
                activity.settingUiModel.value = activity.settingUiModel.value.copy(value.data)
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // The error dialog is shown with the updated description.
                activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                // Loading only turns the progress flag on and leaves the error flag as it was.
                activity.showProgressDialog.value = true
            }

            else -> {
                // Any other response state hides both the progress and error dialogs.
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
