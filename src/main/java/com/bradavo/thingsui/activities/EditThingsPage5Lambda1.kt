/*
 * Closes the people error dialog, then asks the view model to add the device to the place in
 * selectedPlaceId.
 */
package com.bradavo.thingsui.activities

internal class EditThingsPage5Lambda1(
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.showPeopleErrorDialog.value = false
    val model = activity.editThingsViewModel
    val placeId = activity.selectedPlaceId.value
    val deviceDetails = activity.thingsEditUiModel.value.thingsDeviceDetails
    // The !! throws NullPointerException if the device details or deviceId is null, so
    // loadAddPlace is not called.
    model.loadAddPlace(placeId, deviceDetails?.deviceId!!)
  }
}
