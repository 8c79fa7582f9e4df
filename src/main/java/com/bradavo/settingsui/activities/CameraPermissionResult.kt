/*
 * Receives the camera-permission result and opens the camera through the bitmap launcher only when
 * permission was granted; a denial does nothing.
 */
package com.bradavo.settingsui.activities

import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher

class CameraPermissionResult(
    private val cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>
):
    Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        if (granted) {
            cameraLauncher.launch(null)
        }
    }
}
