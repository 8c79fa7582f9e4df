/*
 * Handles the camera's bitmap result: it stores the bitmap, clears any chosen image URI, passes
 * the bitmap to the activity and closes the upload dialog. A null bitmap goes through the same
 * way.
 */
package com.bradavo.settingsui.activities

import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

class CameraResultHandler(
    private val bitmapImage: MutableState<Bitmap?>,
    private val activity: AccountAndAdminEditActivity,
    private val imageUriState: MutableState<Uri?>
):
    Function1<Bitmap?, Unit> {
    override fun invoke(bitmap: Bitmap?) {
        bitmapImage.value = bitmap
        imageUriState.value = null
        activity.handleSelectedImage(null, bitmap)
        activity.showImageUploadDialog.value = false
    }
}
