/*
 * Function object used as a dialog's positive-click action. When invoked, it sends a back press
 * through the activity's back dispatcher.
 */
package com.bradavo.peopleui.peopleactivities

class ImageUploadDismissAction(val activity: AddPeopleActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
