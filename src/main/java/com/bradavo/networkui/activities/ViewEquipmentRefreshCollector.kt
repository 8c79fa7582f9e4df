/*
 * Handles the states of a refresh request whose body is a raw HTTP response. Loading shows
 * progress. An error shows the dialog with text from errorHandling. Other states hide both
 * dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class ViewEquipmentRefreshCollector(private val viewEquipmentActivity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                // Success does not hide the progress dialog here. Instead it asks the view model
                // to fetch the equipment again.
                viewEquipmentActivity.viewEquipmentViewModel.getEquipment()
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
