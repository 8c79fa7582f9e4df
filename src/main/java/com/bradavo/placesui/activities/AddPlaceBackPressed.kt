package com.bradavo.placesui.activities

/**
 * Dialog click handler that leaves the screen after a place is added.
 */
internal class AddPlaceBackPressed(private val activity: EditPlaceActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
