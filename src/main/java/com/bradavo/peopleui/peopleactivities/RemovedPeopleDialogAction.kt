package com.bradavo.peopleui.peopleactivities

import com.bradavo.peopleui.peopleuimodel.EditPeopleUiModel

/**
 * Refreshes the station lists after a removal and closes the confirm dialog; the cast throws if
 * the UI model value is not an EditPeopleUiModel.
 */
internal class RemovedPeopleDialogAction(private val owner: EditPeopleActivity) :
    () -> Unit {
    override fun invoke() {
        if ((owner.editPeopleUiModel.value as EditPeopleUiModel).isParentalControl) {
            // Parental control mode needs both the edit list and the station list reloaded.
            owner.editPeopleViewModel.loadEditStationList()
            owner.editPeopleViewModel.loadStationList()
        } else {
            owner.editPeopleViewModel.personaStationList()
        }
        owner.showConfirmDialog.value = false
    }
}
