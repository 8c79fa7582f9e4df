/*
 * Adds the device to the selected profile after closing the error dialog. If the device already
 * belongs to a different, non-empty profile, it first shows a confirmation dialog; otherwise it
 * calls loadAddDeviceToProfile with selectedProfileId directly.
 */
package com.bradavo.thingsui.activities

internal class EditThingsPage4Lambda2(
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.showErrorDialog.value = false
    val currentState = activity.thingsEditUiModel.value.thingsDeviceDetails
    // The !! throws NullPointerException if the device details, their profile or the profile name
    // is null.
    val profileName = currentState?.profile?.name!!
    // Moving a device that already belongs to another profile needs confirmation first
    if (!(profileName.length == 0)) {
      val currentState_0 = activity.thingsEditUiModel.value.thingsDeviceDetails
      val profileName_0 = currentState_0?.profile?.name!!
      // For example, profile "Kids" with newPeoplePlaceName "Guests" opens the dialog, while
      // "Kids" and "Kids" go straight to the load.
      if (profileName_0 != activity.thingsEditUiModel.value.newPeoplePlaceName) {
        val message = activity.getString(com.bradavo.thingsui.R.string.move_place,
            *arrayOf<Any?>(activity.thingsEditUiModel.value.thingsDeviceDetails
           ?.name, activity.thingsEditUiModel.value.thingsDeviceDetails
           ?.profile?.name, activity.thingsEditUiModel.value
           .newPeoplePlaceName))
        activity.showPeopleErrorDialog.value = true
        activity.errorDescription.value = message
        activity.errorDialogPositiveClick = EditThingsPage4Lambda2Confirm(activity)
        // Returning keeps the load from running before the user answers; the confirm callback
        // performs it instead.
        return
      }
    }

    activity.editThingsViewModel.loadAddDeviceToProfile(activity.selectedProfileId.value)
  }
}
