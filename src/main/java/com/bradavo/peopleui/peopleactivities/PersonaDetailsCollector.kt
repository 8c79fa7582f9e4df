/*
 * Handles the persona details request and chains the next load. A success stores the details in
 * the UI model, hides progress and asks the view model to load the persona station list. An error
 * stops the chain and shows a message from errorHandling, and loading shows progress.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import kotlinx.coroutines.flow.FlowCollector

// Collects the persona details into the UI model, then loads the persona station list
internal class PersonaDetailsCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<EditPersonaModelResponse>> {

    override suspend fun emit(value: BaseResponse<EditPersonaModelResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                editPeopleUiModel.value = editPeopleUiModel.value.copy(editPersonaModelResponse = response.data)
                showProgressDialog.value = false
                // Reached only on success, after the details are stored; error and loading states
                // never start the station list request.
                editPeopleViewModel.loadPersonaStationList()
            }
            is BaseResponse.Error -> {
                showProgressDialog.value = false
                showErrorDialog.value = true
                errorDescription.value = errorHandling(response.errorType, response.errorDesc)
            }
            is BaseResponse.Loading -> showProgressDialog.value = true
            else -> {
                showProgressDialog.value = false
                showErrorDialog.value = false
            }
        }
    }
}
