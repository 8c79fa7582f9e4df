/*
 * Confirms removing one item from the profile's list. It first clears old view model errors, then
 * sends a removal request built from the item and the profile id. Last, it hides the confirm
 * dialog.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

class ConfirmRemoveStation (private val activity: EditPeopleActivity, private val item: ThingsListItemModel) : Function0<Unit> {

    override fun invoke() {
        activity.editPeopleViewModel.clearErrors()

        // The UI model's parental control flag picks both the remove call and the request builder,
        // so the two must stay paired.
        if (activity.editPeopleUiModel.value.isParentalControl) {
            activity.editPeopleViewModel.loadParentControlRemoveStation(
                addStationListModelResponse = activity.editPeopleUiModel.value.getSelectedThingsListForRemove(item,
                    activity.editPeopleViewModel.profileId )
            )
        }
        else {
            activity.editPeopleViewModel.loadPersonaControlRemoveStation(
                removePersonaStationModel = activity.editPeopleUiModel.value.getSelectedThingsListForRemovePersona(item,
                    activity.editPeopleViewModel.profileId )
            )
        }
        activity.showConfirmDialog.value = false

    }
}
