package com.bradavo.peopleui.peopleactivities

/**
 * Refreshes the station lists after a removal and closes the confirm dialog.
 */
internal class RemovedPeopleDialogAction(private val owner: EditPeopleActivity) :
    () -> Unit {
    override fun invoke() {
        if (owner.editPeopleUiModel.value.isParentalControl) {
            // Parental control mode needs both the edit list and the station list reloaded.
            owner.editPeopleViewModel.loadEditStationList()
            owner.editPeopleViewModel.loadStationList()
        } else {
            owner.editPeopleViewModel.personaStationList()
        }
        owner.showConfirmDialog.value = false
    }
}
