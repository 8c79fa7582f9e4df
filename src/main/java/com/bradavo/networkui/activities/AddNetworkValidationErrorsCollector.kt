/*
 * Reacts to replies of a request whose body is a raw HttpResponse. A success changes nothing, and
 * an error shows its description as is, without the activity's error mapping.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

@Suppress("IllegalIdentifier", "FunctionName")
internal class AddNetworkValidationErrorsCollector<T> internal constructor(private val activity: AddNetworkActivity) : FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(response: BaseResponse<HttpResponse>) {
        if (response is BaseResponse.Success) {
            // Do nothing
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            // The raw errorDesc is shown directly; no errorHandling call is made here.
            activity.errorDescription.value = response.errorDesc
        } else if (response is BaseResponse.Loading) {
            // Unlike the other collectors, loading hides the progress dialog here.
            activity.showProgressDialog.value = false
        } else {
            activity.showErrorDialog.value = false
        }
    }
}
