/*
 * Handles the camera-permission answer: when granted it starts the camera launcher with null
 * input, and its Bitmap result goes to that launcher's own callback; when denied it shows a short
 * toast instead.
 */
package com.bradavo.placesui.activities

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast

internal class EditPlacePageCameraPermissionResult(
    private val cameraLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Void?, Bitmap>,
    private val context: Context
) : kotlin.jvm.functions.Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        if (granted) {
            cameraLauncher.launch(null)
        } else {
            Toast.makeText(
                context,
                "Permission was not granted",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
