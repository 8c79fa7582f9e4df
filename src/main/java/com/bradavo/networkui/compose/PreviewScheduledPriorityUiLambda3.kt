/*
 * Single shared String callback; invoking it ignores the value passed in.
 */
package com.bradavo.networkui.compose

private object PreviewScheduledPriorityUiLambda3 : Function1<String, Unit> { override fun invoke(value: String) = Unit }
