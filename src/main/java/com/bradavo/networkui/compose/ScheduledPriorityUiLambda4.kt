/*
 * Singleton String callback that ignores its value and returns Unit.
 */
package com.bradavo.networkui.compose

internal object ScheduledPriorityUiLambda4 : Function1<String, Unit> { override fun invoke(value: String) = Unit }
