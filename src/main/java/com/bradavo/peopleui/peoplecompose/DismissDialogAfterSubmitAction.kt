/*
 * Makes the same dismissDialog call as DismissDialogAction; invoking it again while the dialog is
 * already hiding returns early and does nothing.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.animation.core.MutableTransitionState
import kotlinx.coroutines.CoroutineScope

internal class DismissDialogAfterSubmitAction(
    private val visibleState: MutableTransitionState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        dismissDialog(visibleState, coroutineScope, onDismiss)
    }
}
