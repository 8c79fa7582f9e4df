/*
 * Composable body of the add network screen. It either skips this group or draws the activity's
 * AddNetworkPage, and when tracing is active it wraps that call in a start and end trace event.
 */
package com.bradavo.networkui.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Content of the add network screen
@Suppress("IllegalIdentifier", "FunctionName")
private class AddNetworkActivityContent internal constructor(private val activity: AddNetworkActivity) :
    Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // When the changed flags in p2, masked by 11, equal 2 and the composer reports it may
        // skip, the group is skipped and its earlier output is kept.
        if (p2 and 11 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Started only while tracing is in progress, and matched by the traceEventEnd
                // below under the same check.
                traceEventStart(
                    357918246,
                    p2,
                    -1,
                    "com.bradavo.networkui.activities.AddNetworkActivity.onCreate.<anonymous>.<anonymous> (AddNetworkActivity.kt:114)"
                )
            }

            // This is the only call that emits UI; the activity's page receives the same composer.
            activity.AddNetworkPage(p1, 8)

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
