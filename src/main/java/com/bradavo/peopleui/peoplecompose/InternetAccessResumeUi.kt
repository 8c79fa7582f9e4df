/*
 * Shows a full-width dialog anchored to the screen bottom whose content slides up on entry and
 * down on exit. visibleState starts false and is set true after first composition; dismissDialog
 * sets it false and calls onDismiss once the exit animation's duration has passed.
 */
package com.bradavo.peopleui.peoplecompose

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Used by both tweens and by the delay in dismissDialog, so the callback waits exactly one exit
 * animation.
 */
private const val animationDuration = 400L

@Composable
fun InternetAccessResumeUi(
    primaryColor: Color,
    onDismiss: () -> Unit,
    submitOnClick: (Boolean) -> Unit
) {
    val shouldResume = remember { mutableStateOf(true) }
    val visibleState = remember { MutableTransitionState(false) }
    // Changing the target after composition gives AnimatedVisibility a transition to run, so the
    // content slides in rather than appearing at once.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Back presses and outside taps go through dismissDialog, so the content slides out before
    // onDismiss runs.
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onDismiss) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        val containerView = LocalView.current
        // The content view's parent provides the dialog window; bottom gravity anchors that window
        // at the screen bottom.
        val parentView = containerView.parent as DialogWindowProvider
        parentView.window.setGravity(Gravity.BOTTOM)

        // An offset of the full content height moves it from just below its slot into place, and
        // back down on exit.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                initialOffsetY = { it },
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing,
                ),
            ),
            exit = slideOutVertically(
                targetOffsetY = { it },
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing,
                ),
            )
        ) {
            InternetAccessResumeUiAnimatedContent(
                focusManager,
                keyboardController,
                visibleState,
                coroutineScope,
                onDismiss,
                primaryColor,
                submitOnClick,
                shouldResume
            )
        }
    }
}

private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // A repeated request while already hiding returns here, so it launches no further onDismiss
    // call.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        // Let the slide-out animation finish before dismissing.
        delay(animationDuration)
        onDismiss()
    }
}
