/*
 * Receives a captured bitmap, stores it in the shared image state, clears the picked uri, hands
 * the bitmap to the activity with a null uri, then closes the upload dialog.
 */
package com.bradavo.placesui.activities

import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

internal class EditPlacePageCameraResult(
    private val bitmapImage: MutableState<Bitmap>,
    private val activity: EditPlaceActivity,
    private val imageUri: MutableState<Uri?>
) : kotlin.jvm.functions.Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        bitmapImage.value = bitmap
        // A camera capture replaces any previously picked image uri
        imageUri.value = null
        activity.handleSelectedImage(
            null,
            bitmap
        )
        activity.showImageUploadDialog.value = false
    }
}
