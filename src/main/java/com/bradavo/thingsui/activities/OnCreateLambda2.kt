/*
 * Composable content for the activity's onCreate that renders EditThingsPage. It skips to the
 * group end when the composer allows skipping, and otherwise wraps the call in a trace section
 * while tracing is active.
 */
package com.bradavo.thingsui.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class OnCreateLambda2(
  private val activity: ThingsEditActivity,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition, so the group can be skipped
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Start and end are each guarded by the same isTraceInProgress check, which keeps the trace
      // section balanced around the page call.
      if (isTraceInProgress()) {
        traceEventStart(178333741, changed, -1,
            "com.bradavo.thingsui.activities.ThingsEditActivity.onCreate.<anonymous>.<anonymous> (ThingsEditActivity.kt:89)")
      }
      activity.EditThingsPage(composer, 8)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
