/*
 * Holds an anonymous no-parameter function whose body is empty, so invoking it does nothing.
 */
package com.bradavo.networkui.compose

private val ScheduledPriorityUiNestedLambda: () -> Unit = fun() {}
