/*
 * Singleton two-Int callback that ignores both arguments and returns Unit.
 */
package com.bradavo.networkui.compose

private object PreviewScheduledPriorityUiLambda1 : Function2<Int, Int, Unit> { override fun invoke(from: Int, to: Int) = Unit }
