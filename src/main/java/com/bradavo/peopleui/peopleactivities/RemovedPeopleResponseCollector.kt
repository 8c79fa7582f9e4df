/*
 * Reacts to the HTTP-response flow of a people removal by driving the activity's progress and
 * error dialogs. Loading shows progress. Success hides progress and shows the removed-success
 * message. An error shows the text built by owner.errorHandling from the error type and
 * description. Any other response hides both dialogs.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

internal class RemovedPeopleResponseCollector(
    private val owner: EditPeopleActivity
) : FlowCollector<BaseResponse<out HttpResponse>> {

    override suspend fun emit(value: BaseResponse<out HttpResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                owner.showProgressDialog.value = false
                owner.errorDescription.value = owner.getString(R.string.removed_success)
                // The dialog action is set before the dialog is shown, so the positive button
                // always returns to the people list after this removal.
                owner.errorDialogPositiveClick = PersonaRemovedReturnToPeople(owner)
                owner.showErrorDialog.value = true
            }

            is BaseResponse.Error -> {
                owner.showProgressDialog.value = false
                owner.showErrorDialog.value = true
                // The error branch keeps whatever errorDialogPositiveClick was last set, so only
                // the description differs from an earlier dialog.
                owner.errorDescription.value = owner.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                owner.showProgressDialog.value = true
            }

            else -> {
                owner.showProgressDialog.value = false
                owner.showErrorDialog.value = false
            }
        }
    }
}
