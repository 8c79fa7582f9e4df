/*
 * Dismisses the people error dialog and then runs the activity's personaRemoveApi.
 */
package com.bradavo.thingsui.activities

internal class EditThingsPage4Lambda6(
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.showPeopleErrorDialog.value = false
    activity.personaRemoveApi()
  }
}
