/*
 * Singleton String callback that discards its argument and does nothing else.
 */
package com.bradavo.networkui.compose

private object PreviewScheduledPriorityUiLambda2 : Function1<String, Unit> { override fun invoke(value: String) = Unit }
