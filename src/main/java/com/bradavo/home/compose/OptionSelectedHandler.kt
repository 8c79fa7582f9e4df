/*
 * Handles an option click by storing the clicked option, setting the shared flow counter to 2 and
 * copying the setupExisting text into nextSteps, which is the pair SubmitIfValidAction later
 * submits.
 */
package com.bradavo.home.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

@Suppress("UNUSED", "DEPRECATION")
internal class OptionSelectedHandler(
    private val onboardFlow: Ref.IntRef,
    private val nextSteps: Ref.ObjectRef<String>,
    private val setupExisting: Ref.ObjectRef<String>,
    private val selectedOption: MutableState<String>
) : (String) -> Unit {
    override fun invoke(clickedOption: String) {
        selectedOption.value = clickedOption
        onboardFlow.element = 2
        nextSteps.element = setupExisting.element
    }
}
