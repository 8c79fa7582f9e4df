/*
 * Adapts dismissDialog to a no-argument callback by passing the stored transition state, coroutine
 * scope and onDismiss callback through unchanged on every invocation.
 */
package com.bradavo.home.compose

import androidx.compose.animation.core.MutableTransitionState
import kotlinx.coroutines.CoroutineScope

@Suppress("UNUSED")
internal class DismissPopupAction(
    private val visibleState: MutableTransitionState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        dismissDialog(visibleState, coroutineScope, onDismiss)
    }
}
