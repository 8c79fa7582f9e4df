/*
 * Turns each BaseResponse from the device-removal request flow into dialog state on the owning
 * EditPeopleActivity. Loading shows the progress dialog. Success shows a confirmation message
 * whose button reruns the list loads through DeviceRemovedCommonDialogAction. An error shows the
 * text from owner.errorHandling.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.peopleui.R

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceRemovedCommonResponseCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<CommonResponse?>> {

    override suspend fun emit(value: BaseResponse<CommonResponse?>) {
        when (value) {
            is BaseResponse.Success -> {
                owner.showProgressDialog.value = false
                owner.errorDescription.value = owner.getString(R.string.device_removed_success)
                // Assigned before showErrorDialog becomes true, so the dialog never appears with
                // an old click action.
                owner.errorDialogPositiveClick = DeviceRemovedCommonDialogAction(owner)
                owner.showErrorDialog.value = true
            }

            is BaseResponse.Error -> {
                owner.showProgressDialog.value = false
                owner.showErrorDialog.value = true
                owner.errorDescription.value = owner.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                owner.showProgressDialog.value = true
            }

            else -> {
                // Any other response kind hides both dialogs.
                owner.showProgressDialog.value = false
                owner.showErrorDialog.value = false
            }
        }
    }
}
