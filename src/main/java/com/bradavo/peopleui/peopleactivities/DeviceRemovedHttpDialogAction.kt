/*
 * Positive-button action for the HTTP removal success dialog: parental-control mode reloads the
 * edit and station lists, otherwise the persona stations; then the confirm dialog closes.
 */
package com.bradavo.peopleui.peopleactivities

internal class DeviceRemovedHttpDialogAction(private val owner: EditPeopleActivity) :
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
