package com.bradavo.peopleui.peopleactivities

/**
 * Starts the parental control removal in the view model, then hides the confirm dialog.
 */
class RemoveParentControlAndClose (private val activity: EditPeopleActivity) : Function0<Unit> {

    override fun invoke() {
        activity.editPeopleViewModel.loadParentControlRemove()
        activity.showConfirmDialog.value = false
    }
}
