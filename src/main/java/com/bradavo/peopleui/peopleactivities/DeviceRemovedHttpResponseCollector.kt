/*
 * Collects the HTTP-response flow of a device removal and mirrors each state into the activity's
 * dialog flags, as the CommonResponse collector does, except for the success action it installs.
 * The out projection lets it accept a BaseResponse of any HttpResponse subtype.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceRemovedHttpResponseCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<out HttpResponse>> {

    override suspend fun emit(value: BaseResponse<out HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                owner.showProgressDialog.value = false
                owner.errorDescription.value = owner.getString(R.string.device_removed_success)
                // Installed before the dialog is shown, so its positive button reruns the list
                // loads.
                owner.errorDialogPositiveClick = DeviceRemovedHttpDialogAction(owner)
                owner.showErrorDialog.value = true
            }

            is BaseResponse.Error -> {
                // Leaves errorDialogPositiveClick as it was last assigned; only the message
                // changes.
                owner.showProgressDialog.value = false
                owner.showErrorDialog.value = true
                owner.errorDescription.value = owner.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                owner.showProgressDialog.value = true
            }

            else -> {
                owner.showProgressDialog.value = false
                owner.showErrorDialog.value = false
            }
        }
    }
}
