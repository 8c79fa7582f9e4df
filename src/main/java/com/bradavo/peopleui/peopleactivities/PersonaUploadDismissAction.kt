/*
 * Function object for the dialog shown after a persona image upload succeeds. When invoked, it
 * sends a back press through the activity's back dispatcher.
 */
package com.bradavo.peopleui.peopleactivities

class PersonaUploadDismissAction(val activity: AddPeopleActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
