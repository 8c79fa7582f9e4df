/*
 * Reacts to each state of a dashboard application response stream by setting the activity's
 * progress and error dialog flags. On success it hands the response data to the activity's
 * custom-name setter. On failure it stores the message that errorHandling builds from the error
 * type and description.
 */
package com.bradavo.home.activities

import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardApplicationCollector<T>(private val homeActivity: HomeActivity) :
    FlowCollector<BaseResponse<DashboardApplicationResponse>> {
    /**
     * Flow collection calls this once per emission. A Success with null data only hides the
     * progress dialog and sets no name.
     */
    override suspend fun emit(value: BaseResponse<DashboardApplicationResponse>) {
        when (value) {
            is BaseResponse.Loading -> {
                homeActivity.showProgressDialog.value = true
            }
            is BaseResponse.Success -> {
                homeActivity.showProgressDialog.value = false
                if (value.data != null) {

                    homeActivity.setApllicationCustomName(value.data!!)
                }
            }
            is BaseResponse.Error -> {
                homeActivity.showProgressDialog.value = false
                homeActivity.showErrorDialog.value = true
                homeActivity.errorDescription.value =
                    homeActivity.errorHandling(value.errorType, value.errorDesc)

            }
            else -> {
                homeActivity.showErrorDialog.value = false
            }
        }

    }
}
