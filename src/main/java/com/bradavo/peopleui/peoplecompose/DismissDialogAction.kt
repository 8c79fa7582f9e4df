/*
 * Wraps the dismissDialog call as a no-argument function object, which starts the slide-out and
 * later calls onDismiss.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.animation.core.MutableTransitionState
import kotlinx.coroutines.CoroutineScope

internal class DismissDialogAction(
    private val visibleState: MutableTransitionState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        dismissDialog(visibleState, coroutineScope, onDismiss)
    }
}
