/*
 * Shows a response flow's error text on the edit-network activity. Successes are ignored, and no
 * branch here ever turns the progress dialog on.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

class ErrorDescriptionResponseCollector(private val activity: EditNetworkActivity): FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        when(value){
            is BaseResponse.Success -> {

            }
            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // The raw errorDesc is shown unchanged, while the other collectors in this package
                // pass it through an activity mapping function first.
                activity.errorDescription.value = value.errorDesc
            }
            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = false
            }
            else -> {
                activity.showErrorDialog.value = false
            }
        }
    }
}
