/*
 * Clears view-model errors and dismisses the confirmation dialog without removing anything.
 */
package com.bradavo.placesui.activities

internal class EditPlacePageCancelDeviceClick(
    private val activity: EditPlaceActivity
) : () -> Unit {
    override fun invoke() {
        activity.editPlaceViewModel.clearErrors()
        activity.showConfirmDialog.value = false
    }
}
