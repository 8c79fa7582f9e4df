/*
 * Handles the states of an equipment removal request. Loading shows progress. An error shows the
 * error dialog with text from errorHandling. Other states hide both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class ViewEquipmentRemoveCollector(private val viewEquipmentActivity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                viewEquipmentActivity.showProgressDialog.value = false
                // Success reuses the error dialog to show the removed_success message, so on this
                // path the dialog acts as a general message box.
                viewEquipmentActivity.showErrorDialog.value = true
                viewEquipmentActivity.errorDescription.value =
                    viewEquipmentActivity.getString(R.string.removed_success)
                // Replaces the dialog's positive action so that confirming the message triggers
                // back navigation; the replacement stays set on the activity after this call.
                viewEquipmentActivity.errorDialogPositiveClick = {
                    viewEquipmentActivity.onBackPressedDispatcher.onBackPressed()
                }

            }
            is BaseResponse.Error -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = true
                viewEquipmentActivity.errorDescription.value =
                    viewEquipmentActivity.errorHandling(value.errorType, value.errorDesc)
            }
            is BaseResponse.Loading ->
                viewEquipmentActivity.showProgressDialog.value = true

            else -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = false
            }
        }
    }
}
