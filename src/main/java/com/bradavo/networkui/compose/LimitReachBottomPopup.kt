/*
 * Shows a full-width panel in a dialog pinned to the bottom of the window, sliding it up on entry
 * and down on exit. One MutableTransitionState drives AnimatedVisibility. A launched effect sets
 * it to true after first composition. Both the dialog's dismiss request and a tap on the panel go
 * through dismissDialog, which sets it back to false and calls onDismiss only after a delay, so
 * the caller removes the dialog once the slide-out has played.
 */
package com.bradavo.networkui.compose

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.networkui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * At 400 ms this outlasts the 300 ms exit tween by 100 ms, so onDismiss fires after the panel has
 * left the screen.
 */
private const val ANIMATION_DURATION = 400L

@Composable
fun LimitReachBottomPopup(
    primaryColor: Color,
    onDismiss: () -> Unit
) {
    // Starts at false and the effect below sets it to true, so the panel slides in. Backdrop
    // dismissal and tapping the box both share this state to run the exit.
    val visibleSate = remember {
        MutableTransitionState(false)
    }

    // Keyed on Unit, so it runs once each time the popup enters composition; recompositions do not
    // replay the slide-in.
    LaunchedEffect(Unit) {
        visibleSate.targetState = true
    }
    val coroutineScope = rememberCoroutineScope()
    // Read here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val share = stringResource(id = R.string.close_btn_share);
    // Turning off the platform default width lets fillMaxWidth on the panel reach the screen
    // edges.
    Dialog(
        onDismissRequest = {
            dismissDialog(visibleSate, coroutineScope, onDismiss)
        },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Anchor the dialog window to the bottom of the screen
        val view = LocalView.current
        // The unchecked cast throws ClassCastException if the view's parent is not a
        // DialogWindowProvider.
        val dialogWindowProvider = view.parent as DialogWindowProvider
        dialogWindowProvider.window.setGravity(Gravity.BOTTOM)
        // An offset of fullHeight starts the panel one full height below its resting place, just
        // off the bottom edge, and the exit ends there too.
        AnimatedVisibility(
            visibleState = visibleSate,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearEasing)
            ) { fullHeight ->
                fullHeight
            },
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearEasing)
            ) { fullHeight ->
                fullHeight
            }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .semantics { testTag = share }
                    .clickable {
                        dismissDialog(visibleSate, coroutineScope, onDismiss)
                    }
            ) {
            }
        }
    }
}

// Starts the exit animation and invokes onDismiss once it has had time to finish
private fun dismissDialog(
    visibleSate: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // A second tap or backdrop press while the exit runs finds targetState already false and
    // returns, so onDismiss is scheduled only once.
    if (!visibleSate.targetState) return
    visibleSate.targetState = false
    // The scope comes from rememberCoroutineScope, so if the popup leaves composition before the
    // delay ends, this coroutine is cancelled and onDismiss does not run.
    coroutineScope.launch {
        delay(ANIMATION_DURATION)
        onDismiss()
    }
}

/**
 * Passes an empty onDismiss, so a tap only plays the exit animation and the dialog itself stays.
 */
@Composable
fun sharedPrevwiew() {
    LimitReachBottomPopup(
        primaryColor = colorResource(id = R.color.primary)
    ) {
        //not implemented
    }
}
