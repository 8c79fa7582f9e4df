/*
 * Applies places-list responses to the activity. Loading raises the progress dialog, and success
 * stores the list in the equipment UI model. Errors swap the progress dialog for the error dialog,
 * whose message comes from errorHandling.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.places.model.PlacesListResponseModel
import kotlinx.coroutines.flow.FlowCollector

class PlacesCollector<T>(private val activity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<PlacesListResponseModel?>> {

    override suspend fun emit(value: BaseResponse<PlacesListResponseModel?>) {
        if (value is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // Replacing only places via copy leaves the device info and status already shown
            // untouched.
            activity.viewEquipmentUiModel.value = activity.viewEquipmentUiModel.value.copy(
                places = value.data
            )
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any unlisted state hides both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
