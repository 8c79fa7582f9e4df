/*
 * Cancels the confirm dialog, clearing view model errors before hiding it.
 */
package com.bradavo.peopleui.peopleactivities

class DismissConfirmDialog (private val activity: EditPeopleActivity) : Function0<Unit> {

    override fun invoke() {
        activity.editPeopleViewModel.clearErrors()
        activity.showConfirmDialog.value = false
    }
}
