/*
 * Turns a delete request's response flow into dialog state on the edit-network activity, with each
 * emitted value setting the flags at once.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each delete-network response state onto the activity's dialog flags; a successful delete
 * clears the progress dialog and opens the confirm dialog.
 */
class DeleteNetworkResponseCollector(private val activity: EditNetworkActivity): FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        // Success and Error both hide the progress dialog, so the progress dialog that Loading
        // opens does not stay up once the request finishes.
        when(value){
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                activity.showDeleteNetworkConfirmDialog.value = true
            }
            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // The shown message comes from the activity's errorHandling, built from the error
                // type and raw description.
                activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
            }
            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }
            else -> {
                activity.showErrorDialog.value = false
            }

        }
    }
}
