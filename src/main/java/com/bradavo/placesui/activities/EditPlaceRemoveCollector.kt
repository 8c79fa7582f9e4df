/*
 * Collects the remove-request responses and drives the activity's dialogs: loading shows progress,
 * an error shows the mapped error text, and success reuses the error dialog to show a success
 * message.
 */
package com.bradavo.placesui.activities

import com.bradavo.placesui.R

internal class EditPlaceRemoveCollector(
    private val activity: EditPlaceActivity
) : kotlinx.coroutines.flow.FlowCollector<com.bradavo.network.BaseResponse<io.ktor.client.statement.HttpResponse>> {
    override suspend fun emit(value: com.bradavo.network.BaseResponse<io.ktor.client.statement.HttpResponse>) {
        if (value is com.bradavo.network.BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // The success text goes into errorDescription because a single dialog shows both
            // outcomes.
            activity.errorDescription.value = activity.getString(R.string.removed_success)
            // The handler is replaced before the dialog is shown, so its positive button opens the
            // place list through an implicit action limited to this app's package, clears
            // activities above an existing instance of that list, and passes along the place id.
            activity.errorDialogPositiveClick = {
                val intent = android.content.Intent("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
                intent.setPackage(activity.packageName)
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("PLACE_ID", activity.editPlaceViewModel.placeId)
                activity.startActivity(intent)
            }
            activity.showErrorDialog.value = true
        } else if (value is com.bradavo.network.BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(value.errorType,value.errorDesc)
        } else if (value is com.bradavo.network.BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
