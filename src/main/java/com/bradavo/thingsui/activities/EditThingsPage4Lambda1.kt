/*
 * Writes the schedule block message into a shared string holder, with the activity's app name
 * formatted in.
 */
package com.bradavo.thingsui.activities

import kotlin.jvm.internal.Ref

internal class EditThingsPage4Lambda1(
  private val message: Ref.ObjectRef<String>,
  private val activity: ThingsEditActivity,
) : Function0<Unit> {
  override fun invoke() {
    // Replaces any earlier text, so code holding the same reference sees the new message.
    message.element = activity.getString(com.bradavo.thingsui.R.string.schedule_block_message,
        activity.getAppName())
  }
}
