/*
 * Confirm action for the move dialog that closes it, then calls personaRemoveApi.
 */
package com.bradavo.thingsui.activities

internal class EditThingsPage4Lambda4Confirm(
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.showPeopleErrorDialog.value = false
    activity.personaRemoveApi()
  }
}
