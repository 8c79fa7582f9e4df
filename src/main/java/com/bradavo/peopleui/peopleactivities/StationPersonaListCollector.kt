/*
 * Mirrors the persona station list request into the activity. Loading shows progress, a success
 * stores the list in personaStationListModelResponse, and an error hides progress and shows an
 * error dialog with a message from errorHandling.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import kotlinx.coroutines.flow.FlowCollector

// Collects the persona station list into the UI model
internal class StationPersonaListCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<PersonaStationListModelResponse>> {

    override suspend fun emit(value: BaseResponse<PersonaStationListModelResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                // Assigned as a new copy rather than changed in place, so other fields such as the
                // persona details stay as they were.
                editPeopleUiModel.value = editPeopleUiModel.value.copy(personaStationListModelResponse = response.data)
                showProgressDialog.value = false
            }
            is BaseResponse.Error -> {
                showProgressDialog.value = false
                showErrorDialog.value = true
                errorDescription.value = errorHandling(response.errorType, response.errorDesc)
            }
            is BaseResponse.Loading -> showProgressDialog.value = true
            else -> {
                // Any other response kind clears both dialogs.
                showProgressDialog.value = false
                showErrorDialog.value = false
            }
        }
    }
}
