/*
 * Handles the camera permission result: a grant opens the camera through the given launcher, and a
 * refusal shows a short toast.
 */
package com.bradavo.peopleui.peopleactivities

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher

class AddPeoplePageCamPermissionLambda(
    private val cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // The launcher's input type is Void?, so launch takes null; the photo comes back as a
        // Bitmap.
        if (isGranted) {
            //Launch the camera to take a photo
            cameraLauncher.launch(null)
        } else {
            Toast.makeText(
                context,
                "Permission was not granted", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
