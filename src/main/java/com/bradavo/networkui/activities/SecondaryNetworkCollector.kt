/*
 * Collects secondary-network responses and, on Success, turns the payload into the editable form.
 * It stores the response, stamps the activity's eventId onto the UI model, fills the view model's
 * form state from that model, and then initializes the network state. Loading and Error drive the
 * progress and error dialogs, and any other response hides the error dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryNetworkResponse

import kotlinx.coroutines.flow.FlowCollector

internal class SecondaryNetworkCollector(private val activity: EditNetworkActivity) :
    FlowCollector<BaseResponse<SecondaryNetworkResponse>> {
    override suspend fun emit(value: BaseResponse<SecondaryNetworkResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                // A Success with null data makes the !! throw before any form state is touched.
                activity.editNetworkUiModel.value = value.data?.let { activity.editNetworkUiModel.value.copy(secondaryListTypeResponse = it) }!!
                // The copy result is assigned, so the stored UI model carries the eventId.
                activity.editNetworkUiModel.value = activity.editNetworkUiModel.value.copy(eventId = activity.eventId)
                // Reads the model just rewritten by the two assignments above, so the form is
                // built from the new response and eventId. The activity supplies both the
                // date-time format and itself.
                activity.editNetworkViewModel.setValueInFormState(
                    activity.editNetworkUiModel.value.getSecondaryEditData(activity.eventId),
                    activity.dateAndTimeFormat,
                    activity
                )
                // Runs only after the form state has been filled from the loaded data.
                activity.editNetworkViewModel.initializedNetworkState()
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> activity.showProgressDialog.value = true
            else -> activity.showErrorDialog.value = false
        }
    }
}
