/*
 * Positive-click action for the move dialog that closes it, then adds the device to the selected
 * profile.
 */
package com.bradavo.thingsui.activities

internal class EditThingsPage4Lambda2Confirm(
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.showPeopleErrorDialog.value = false
    activity.editThingsViewModel.loadAddDeviceToProfile(activity.selectedProfileId.value)
  }
}
