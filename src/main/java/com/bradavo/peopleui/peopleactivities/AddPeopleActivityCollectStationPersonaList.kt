/*
 * Collects the view model's persona station list responses and reflects each state in the progress
 * and error dialog flags. Successful data goes into the UI model. The call suspends for as long as
 * that flow emits.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse

suspend fun AddPeopleActivity.collectStationPersonaList() {
    addPeopleViewModel.stationPersonaList.collect {
        when (it) {
            is BaseResponse.Success -> {
                // Only the persona station list field changes; copy carries every other UI model
                // field over.
                addPeopleUiModel.value = addPeopleUiModel.value.copy(
                    personaStationListModelResponse = it.data
                )
                showProgressDialog.value = false
            }

            is BaseResponse.Error -> {
                showProgressDialog.value = false
                showErrorDialog.value = true
                errorDescription.value = errorHandling(it.errorType, it.errorDesc)
            }

            is BaseResponse.Loading -> {
                showProgressDialog.value = true
            }

            else -> {
                // Unmatched states hide both dialogs.
                showProgressDialog.value = false
                showErrorDialog.value = false
            }
        }
    }
}
