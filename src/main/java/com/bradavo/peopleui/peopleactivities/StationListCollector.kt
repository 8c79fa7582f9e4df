/*
 * Mirrors the station list request into the activity. Loading shows progress, and a success stores
 * the list in the stationListModelResponse field of the UI model. An error hides progress and
 * shows a message from errorHandling, and any other response kind clears both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.StationListModelResponse
import kotlinx.coroutines.flow.FlowCollector

// Collects a station list response into the UI model
internal class StationListCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<StationListModelResponse>> {

    override suspend fun emit(value: BaseResponse<StationListModelResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                // copy keeps every other field of the UI model, so earlier loaded data survives.
                editPeopleUiModel.value = editPeopleUiModel.value.copy(stationListModelResponse = response.data)
                showProgressDialog.value = false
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
