/*
 * Accepts any String and returns Unit without reading or storing it.
 */
package com.bradavo.networkui.compose

private object PreviewScheduledPriorityUiLambda4 : Function1<String, Unit> { override fun invoke(value: String) = Unit }
