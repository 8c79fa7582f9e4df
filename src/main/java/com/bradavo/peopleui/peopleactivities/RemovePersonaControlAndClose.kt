package com.bradavo.peopleui.peopleactivities

/**
 * Starts the persona control removal in the view model, then hides the confirm dialog.
 */
class RemovePersonaControlAndClose (private val activity: EditPeopleActivity) : Function0<Unit> {

    override fun invoke() {
        activity.editPeopleViewModel.loadPersonaControlRemove()
        activity.showConfirmDialog.value = false
    }
}
