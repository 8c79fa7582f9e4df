/*
 * Handles the states of an equipment status request whose body is a raw HTTP response. Loading
 * shows progress. Success hides both dialogs. Other states hide only the error dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class ViewEquipmentStatusCollector(private val viewEquipmentActivity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = false

            }
            is BaseResponse.Error -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = true
                // The error text is shown exactly as received, without going through errorHandling
                // as the other collectors do.
                viewEquipmentActivity.errorDescription.value = value.errorDesc

            }
            is BaseResponse.Loading ->
                viewEquipmentActivity.showProgressDialog.value = true

            else -> {
                viewEquipmentActivity.showErrorDialog.value = false
            }
        }
    }
}
