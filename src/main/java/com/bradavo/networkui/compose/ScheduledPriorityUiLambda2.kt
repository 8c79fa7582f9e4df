/*
 * Singleton zero-argument function whose invocation has no effect at all.
 */
package com.bradavo.networkui.compose

internal object ScheduledPriorityUiLambda2 : Function0<Unit> { override fun invoke() = Unit }
