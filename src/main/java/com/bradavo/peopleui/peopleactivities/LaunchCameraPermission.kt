package com.bradavo.peopleui.peopleactivities

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Asks for the CAMERA runtime permission through the given launcher. The granted or refused
 * Boolean goes to that launcher's own result callback.
 */
class LaunchCameraPermission (private val camPermission: ManagedActivityResultLauncher<String, Boolean>) : Function0<Unit> {
    override fun invoke() {
        camPermission.launch(Manifest.permission.CAMERA)
    }
}
