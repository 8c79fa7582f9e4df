/*
 * Dialog callback that picks which view-model loads to rerun from the parental-control flag, then
 * hides the confirm dialog by clearing showConfirmDialog.
 */
package com.bradavo.peopleui.peopleactivities

/**
 * Refreshes the lists after a device removal.
 */
internal class DeviceRemovedCommonDialogAction(private val owner: EditPeopleActivity) :
    () -> Unit {
    override fun invoke() {
        if (owner.editPeopleUiModel.value.isParentalControl) {
            owner.editPeopleViewModel.loadEditStationList()
            owner.editPeopleViewModel.loadStationList()
        } else {
            owner.editPeopleViewModel.personaStationList()
        }
        owner.showConfirmDialog.value = false
    }
}
