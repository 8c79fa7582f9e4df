package com.bradavo.peopleui.peopleactivities

import com.bradavo.peopleui.peopleuimodel.EditPeopleUiModel

/**
 * Refreshes the lists after a device removal; the cast throws if the UI model is of another type.
 */
internal class DeviceRemovedCommonDialogAction(private val owner: EditPeopleActivity) :
    () -> Unit {
    override fun invoke() {
        if ((owner.editPeopleUiModel.value as EditPeopleUiModel).isParentalControl) {
            owner.editPeopleViewModel.loadEditStationList()
            owner.editPeopleViewModel.loadStationList()
        } else {
            owner.editPeopleViewModel.personaStationList()
        }
        // Closed in both branches, after the reloads are started.
        owner.showConfirmDialog.value = false
    }
}
