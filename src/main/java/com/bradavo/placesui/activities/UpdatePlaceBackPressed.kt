/*
 * Dialog callback that sends a back press through the activity's dispatcher.
 */
package com.bradavo.placesui.activities

internal class UpdatePlaceBackPressed(private val activity: EditPlaceActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
