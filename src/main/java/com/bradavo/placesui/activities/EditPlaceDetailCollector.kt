/*
 * Collects place-detail responses and maps each one onto the activity's UI model and dialog flags:
 * success merges the data into the model and hides progress, error hides progress and shows an
 * error dialog with mapped text, loading shows progress, and any other value hides both dialogs.
 */
package com.bradavo.placesui.activities

internal class EditPlaceDetailCollector(
    private val activity: EditPlaceActivity
) : kotlinx.coroutines.flow.FlowCollector<com.bradavo.network.BaseResponse<com.bradavo.places.model.PlaceDetailResponseModel>> {
    override suspend fun emit(value: com.bradavo.network.BaseResponse<com.bradavo.places.model.PlaceDetailResponseModel>) {
        if (value is com.bradavo.network.BaseResponse.Success) {
            activity.editPlaceUiModel.value =
                activity.editPlaceUiModel.value.copy(value.data)
            // Runtime state is read only after a successful load, and the cast throws if the
            // application does not implement IBradavoApplication.
            activity.runtimeState = (activity.application as com.bradavo.calixapp.IBradavoApplication).runtimeState
            activity.showProgressDialog.value = false
        } else if (value is com.bradavo.network.BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(value.errorType,value.errorDesc)
        } else if (value is com.bradavo.network.BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
