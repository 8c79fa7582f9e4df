/*
 * Asks for the camera runtime permission through the given launcher, and the granted-or-denied
 * Boolean is delivered to that launcher's result callback.
 */
package com.bradavo.placesui.activities

internal class EditPlacePageCameraPermissionRequest(
    private val camPermission: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        camPermission.launch(
            android.Manifest.permission.CAMERA
        )
    }
}
