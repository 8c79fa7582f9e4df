/*
 * Reacts to each state of a request for devices that are not yet in a place. It drives
 * EditPlaceActivity's progress and error dialog flags, and when devices come back it opens the
 * add-things screen for the place being edited.
 */
package com.bradavo.placesui.activities

import android.content.Intent
import com.bradavo.network.BaseResponse
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.placesui.R
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceListCollector(private val activity: EditPlaceActivity) :
    FlowCollector<BaseResponse<DeviceListNotBelongToPlaceModelResponse>> {
    override suspend fun emit(value: BaseResponse<DeviceListNotBelongToPlaceModelResponse>) {
        if (value is BaseResponse.Success<DeviceListNotBelongToPlaceModelResponse>) {
            activity.showProgressDialog.value = false
            val response = value.data
            // Only a non-null, empty device list shows the no-new-devices dialog. A null response
            // or a null list fails this check and opens the add-things screen instead.
            if (response?.devices?.isEmpty() == true) {
                activity.errorDescription.value = activity.getString(R.string.no_new_devices)
                activity.showErrorDialog.value = true
            } else {
                // The implicit action is limited to this app's package, and the place id and
                // current form name are passed as extras.
                val intent: Intent = Intent("com.bradavo.placesui.PLACE_ADD_THINGS_ACTIVITY").setPackage(activity.packageName)
                intent.putExtra("PLACE_ID", activity.editPlaceViewModel.placeId)
                intent.putExtra("PLACE_NAME", activity.editPlaceViewModel.editFormState.name)
                activity.startActivity(intent)
            }
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            (value as BaseResponse.Error<*>).apply {
                activity.errorDescription.value = activity.errorHandling(this.errorType, this.errorDesc)
            }
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
