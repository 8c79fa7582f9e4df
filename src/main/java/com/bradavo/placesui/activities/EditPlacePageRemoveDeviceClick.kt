/*
 * Clears earlier view-model errors, asks the view model to remove the captured device by its id,
 * then closes the confirmation dialog.
 */
package com.bradavo.placesui.activities

import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings

internal class EditPlacePageRemoveDeviceClick(
    private val activity: EditPlaceActivity,
    private val device: PlaceDeviceThings
) : () -> Unit {
    override fun invoke() {
        activity.editPlaceViewModel.clearErrors()
        activity.editPlaceViewModel.placeEditRemoveDevice(device.deviceId)
        activity.showConfirmDialog.value = false
    }
}
