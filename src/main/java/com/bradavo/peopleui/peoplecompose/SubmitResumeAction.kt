/*
 * Passes shouldResume's current value to submitOnClick, reading it at each invocation rather than
 * at construction.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.runtime.MutableState

internal class SubmitResumeAction(
    private val submitOnClick: (Boolean) -> Unit,
    private val shouldResume: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        submitOnClick(shouldResume.value)
    }
}
