/*
 * Wraps a String callback and forwards each invoked value to it unchanged.
 */
package com.bradavo.networkui.compose

private class ScheduledPriorityUiTextChangeLambda(
    private val onTextChanged: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onTextChanged(value)
    }
}
