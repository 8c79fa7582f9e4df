/*
 * Puts a successful places list into the UI model's placesList through copy and hides progress.
 * Error hides progress and shows a dialog with text from errorHandling. Loading shows progress,
 * and any other response clears both dialogs.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.places.model.PlacesListResponseModel
import kotlinx.coroutines.flow.FlowCollector

internal class PlacesListCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<PlacesListResponseModel>> {
    override suspend fun emit(response: BaseResponse<PlacesListResponseModel>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            activity.thingsEditUiModel.value =
                activity.thingsEditUiModel.value.copy(placesList = response.data)
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            // errorHandling receives the raw errorType and errorDesc and returns the text shown in
            // the error dialog.
            activity.errorDescription.value = activity.errorHandling(
                response.errorType, response.errorDesc
            )
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
