/*
 * Clears view-model errors, asks the view model to remove the place, and closes the confirmation
 * dialog.
 */
package com.bradavo.placesui.activities

internal class EditPlacePageRemovePlaceClick(
    private val activity: EditPlaceActivity
) : () -> Unit {
    override fun invoke() {
        activity.editPlaceViewModel.clearErrors()
        activity.editPlaceViewModel.placeEditRemovePlace()
        activity.showConfirmDialog.value = false
    }
}
