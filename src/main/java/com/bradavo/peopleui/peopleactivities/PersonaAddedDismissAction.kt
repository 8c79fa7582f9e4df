/*
 * Function object for the dialog shown after a persona is added without an image. When invoked, it
 * sends a back press through the activity's back dispatcher.
 */
package com.bradavo.peopleui.peopleactivities

class PersonaAddedDismissAction(val activity: AddPeopleActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
