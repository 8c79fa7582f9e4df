/*
 * Handles the camera's bitmap result: stores it, hands it to the activity and closes the image
 * upload dialog.
 */
package com.bradavo.peopleui.peopleactivities

import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

class AddPeoplePageCameraLauncherLambda(
    private val bitmapImage: MutableState<Bitmap?>,
    private val activity: AddPeopleActivity,
    private val imageUri: MutableState<Uri?>
) : (Bitmap?) -> Unit {
    override fun invoke(bmp: Bitmap?) {
        bitmapImage.value = bmp
        // Clearing the URI leaves the camera bitmap as the only image source, even when it is
        // null.
        imageUri.value = null
        activity.handleSelectedImage(null, bmp)
        activity.showImageUploadDialog.value = false
    }
}
