/*
 * Hides the confirm dialog by setting the activity's shared flag to false.
 */
package com.bradavo.peopleui.peopleactivities

class CloseConfirmDialog (private val activity: EditPeopleActivity) : Function0<Unit> {

    override fun invoke() {
        activity.showConfirmDialog.value = false
    }
}
