/*
 * Reacts to the camera permission answer. If permission is granted, it starts the camera launcher,
 * which takes no input, so null is passed. If it is refused, it shows a short toast.
 */
package com.bradavo.peopleui.peopleactivities

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher

class CameraPermissionResult(private val cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>, private val context: Context) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        if (p1) {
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
