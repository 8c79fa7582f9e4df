/*
 * Clears view-model errors and closes the confirmation dialog, with nothing removed or reloaded.
 */
package com.bradavo.placesui.activities

internal class EditPlacePageCancelRemoveClick(
    private val activity: EditPlaceActivity
) : () -> Unit {
    override fun invoke() {
        activity.editPlaceViewModel.clearErrors()
        activity.showConfirmDialog.value = false
    }
}
