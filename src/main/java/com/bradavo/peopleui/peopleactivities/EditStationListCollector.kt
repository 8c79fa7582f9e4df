/*
 * Receives each state of the station list request and mirrors it into the owning activity. A
 * loading state shows the progress dialog, a success stores the list in the UI model and caches
 * the application's runtime state, and an error hides progress and shows an error dialog with a
 * message from editPeopleErrorHandling. All the state it touches lives on EditPeopleActivity.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.StationListModelResponse
import kotlinx.coroutines.flow.FlowCollector

// Collects the station list into the UI model and picks up the application's runtime state
internal class EditStationListCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<StationListModelResponse>> {

    override suspend fun emit(value: BaseResponse<StationListModelResponse>) = with(owner) {
        when (val response = value) {
            is BaseResponse.Success -> {
                // Only stationListModelResponseX is replaced; copy keeps every other field already
                // loaded into the UI model.
                editPeopleUiModel.value = editPeopleUiModel.value.copy(stationListModelResponseX = response.data)
                // The cast throws if the application object does not implement IBradavoApplication.
                runtimeState = (application as IBradavoApplication).getRuntimeState()
                showProgressDialog.value = false
            }
            is BaseResponse.Error -> {
                showProgressDialog.value = false
                showErrorDialog.value = true
                errorDescription.value = editPeopleErrorHandling(response.errorType, response.errorDesc)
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
