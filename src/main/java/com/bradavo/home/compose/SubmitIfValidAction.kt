/*
 * Submits the current flow number and next-steps text only when an option has been selected;
 * otherwise it raises the error dialog that DismissErrorDialogAction clears.
 */
package com.bradavo.home.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

@Suppress("UNUSED")
internal class SubmitIfValidAction(
    private val submitOnClick: (Int, String) -> Unit,
    private val onboardFlow: Ref.IntRef,
    private val nextSteps: Ref.ObjectRef<String>,
    private val showErrorDialog: Ref.ObjectRef<MutableState<Boolean>>,
    private val selectedOption: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (!selectedOption.value.isNullOrEmpty()) {
            // Both refs are read at click time, so after OptionSelectedHandler has run, this
            // submits flow 2 together with the setupExisting text.
            submitOnClick(onboardFlow.element, nextSteps.element)
        } else {
            showErrorDialog.element.value = true
        }
    }
}
