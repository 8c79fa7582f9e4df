package com.bradavo.placesui.activities

/**
 * Dialog click handler that leaves the screen after a place is edited.
 */
internal class EditPlaceBackPressed(private val activity: EditPlaceActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
