/*
 * A no-argument callback that asks the user for the camera permission through the launcher it is
 * given.
 */
package com.bradavo.settingsui.activities

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher

class CameraPermissionRequest(
    private val camPermission: ManagedActivityResultLauncher<String, Boolean>
):
    Function0<Unit> {
    override fun invoke() {
        camPermission.launch(Manifest.permission.CAMERA)
    }
}
