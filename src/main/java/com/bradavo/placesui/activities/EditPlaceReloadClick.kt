/*
 * Asks the view model to reload the place detail and closes the confirmation dialog.
 */
package com.bradavo.placesui.activities

internal class EditPlaceReloadClick(
    private val activity: EditPlaceActivity
) : () -> Unit {
    override fun invoke() {
        activity.editPlaceViewModel.loadPlaceDetail()
        activity.showConfirmDialog.value = false
    }
}
