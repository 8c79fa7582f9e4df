/*
 * No-argument callback object; calling it performs no work and returns Unit.
 */
package com.bradavo.networkui.compose

internal object ScheduledPriorityUiLambda3 : Function0<Unit> { override fun invoke() = Unit }
