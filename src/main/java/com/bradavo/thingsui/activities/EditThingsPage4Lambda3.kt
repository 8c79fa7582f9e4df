/*
 * Closes the people error dialog, then adds the device to the profile in selectedProfileId.
 */
package com.bradavo.thingsui.activities

internal class EditThingsPage4Lambda3(
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.showPeopleErrorDialog.value = false
    activity.editThingsViewModel.loadAddDeviceToProfile(activity.selectedProfileId.value)
  }
}
