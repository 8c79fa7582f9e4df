/*
 * Collects the view model's station list responses and maps each state onto the activity's
 * progress and error dialog flags. Successful data goes into the UI model. It suspends until that
 * flow completes.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse

suspend fun AddPeopleActivity.collectStationList() {
    addPeopleViewModel.stationList.collect {
        when (it) {
            is BaseResponse.Success -> {
                // copy replaces only the station list field and keeps the rest of the UI model as
                // it was.
                addPeopleUiModel.value = addPeopleUiModel.value.copy(
                    stationListModelResponse = it.data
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
                // Any other response state clears both dialogs.
                showProgressDialog.value = false
                showErrorDialog.value = false
            }
        }
    }
}
