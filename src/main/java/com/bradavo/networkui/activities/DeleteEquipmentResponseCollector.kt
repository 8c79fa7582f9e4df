/*
 * Handles the states of the equipment-deletion request. Success reuses the error dialog to show
 * the removed_success message and makes its positive button reload the equipment data. Loading
 * shows the progress dialog, an error shows errorHandling text in the error dialog, and any other
 * state hides both dialogs. The HttpResponse body is not read.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteEquipmentResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value = activity.getString(R.string.removed_success)
                // Pressing the dialog's positive button then calls loadEquipmentData, which
                // refreshes the equipment data after the removal.
                activity.errorDialogPositiveClick = ReloadEquipmentAction(activity)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.errorHandling(value.errorType, value.errorDesc)
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }

    }
}
