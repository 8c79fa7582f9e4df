/*
 * Requests the camera permission through the given launcher, which delivers the grant or refusal
 * as a Boolean.
 */
package com.bradavo.peopleui.peopleactivities

import androidx.activity.compose.ManagedActivityResultLauncher

class AddPeoplePageLaunchCameraLambda(private val camPermission: ManagedActivityResultLauncher<String, Boolean>) :
    () -> Unit {
    override fun invoke() {
        camPermission.launch("android.permission.CAMERA")
    }
}
