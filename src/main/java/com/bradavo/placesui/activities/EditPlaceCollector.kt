/*
 * Turns edit-place request states from the activity's flow into progress and dialog flag changes
 * on EditPlaceActivity. It reads the view model's image URI to decide how a success ends.
 */
package com.bradavo.placesui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.placesui.R
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps edit-place request states to dialog flags; on success it may chain an image upload instead
 * of confirming.
 */
internal class EditPlaceCollector(private val activity: EditPlaceActivity) : FlowCollector<BaseResponse<HttpResponse>> {
    override suspend fun emit(value: BaseResponse<HttpResponse>) {
        if (value is BaseResponse.Success<*>) {
            activity.showProgressDialog.value = false
            val imageUri = activity.editPlaceViewModel.imageUri
            if (imageUri != null) {
                // When an image has been picked, the upload starts here and this collector raises
                // no success dialog.
                activity.editPlaceViewModel.uploadImage(imageUri)
            } else {
                activity.errorDescription.value = activity.getString(R.string.updated_successfully)
                // The positive action is swapped in before the dialog flag flips, so the dialog's
                // button runs EditPlaceBackPressed.
                activity.errorDialogPositiveClick = EditPlaceBackPressed(activity)
                activity.showErrorDialog.value = true
            }
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            (value as BaseResponse.Error<*>).apply {
                // Edit-place errors use their own mapping, unlike the other collectors.
                activity.errorDescription.value = activity.addPlaceErrorHandling(this.errorType, this.errorDesc)
            }
            activity.showErrorDialog.value = true
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other state resets both dialogs to hidden.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
