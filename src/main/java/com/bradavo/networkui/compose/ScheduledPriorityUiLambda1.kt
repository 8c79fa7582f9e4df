/*
 * Shared no-argument callback that does nothing and simply returns Unit.
 */
package com.bradavo.networkui.compose

internal object ScheduledPriorityUiLambda1 : Function0<Unit> { override fun invoke() = Unit }
