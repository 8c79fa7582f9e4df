/*
 * Accepts a String and discards it, producing Unit with no side effects.
 */
package com.bradavo.networkui.compose

internal object ScheduledPriorityUiLambda5 : Function1<String, Unit> { override fun invoke(value: String) = Unit }
