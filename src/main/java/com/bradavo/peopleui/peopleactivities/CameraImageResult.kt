/*
 * Handles the camera's bitmap result: a non-null picture replaces the shown image, clears the
 * stored URI and goes to the activity, and the upload dialog closes either way.
 */
package com.bradavo.peopleui.peopleactivities

import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

class CameraImageResult (private val bitmapImage: MutableState<Bitmap?>, private val activity: EditPeopleActivity, private val imageUriDelegate: MutableState<Uri?>) : Function1<Bitmap?, Unit> {
    override fun invoke(p1: Bitmap?) {
        if (p1 != null) {
            bitmapImage.value = p1
            imageUriDelegate.value = null
            activity.handleSelectedImage(null, p1)
        }
        activity.showImageUploadDialog.value = false
    }
}
