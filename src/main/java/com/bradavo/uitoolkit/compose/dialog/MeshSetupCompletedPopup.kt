/*
 * Shows a full-width dialog pinned to the bottom of the screen with a single Done button that
 * slides up on entry and slides down before it reports completion. One remembered
 * MutableTransitionState drives the AnimatedVisibility. Both the dialog's dismiss request and the
 * button go through dismissDialog, which starts the exit slide and calls the callback once the
 * slide has had time to finish.
 */
package com.bradavo.uitoolkit.compose.dialog

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.uitoolkit.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Used both as the tween length and as the coroutine delay, so the callback waits exactly one
 * slide. The tween wants whole milliseconds, hence the toInt calls below.
 */
private const val animationDuration = 400L

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MeshSetupCompletedPopup(
    primaryColor: Color,
    onDoneClicked: () -> Unit
) {
    // Starts hidden; the LaunchedEffect below sets the target to visible, which plays the enter
    // slide.
    val visibleState = remember { MutableTransitionState(initialState = false) }
    // Keyed on Unit, so it runs once when the popup first enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }

    // Tied to this composition, so a pending delayed callback is cancelled if the popup leaves
    // composition first.
    val coroutineScope = rememberCoroutineScope()

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Turning off the platform default width lets the content's fillMaxWidth span the whole
    // window.
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onDoneClicked) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Align bottom
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        dialogWindowProvider.window.setGravity(Gravity.BOTTOM)

        // Returning fullHeight as the offset starts the content one full height below its resting
        // place and slides it up. On exit it moves down by the same amount.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing
                )
            ) { fullHeight -> fullHeight },
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing
                )
            ) { fullHeight -> fullHeight },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Tapping outside input fields drops focus and the keyboard
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    }
            ) {
                Button(
                    onClick = { dismissDialog(visibleState, coroutineScope, onDoneClicked) },
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                ) {
                    Text(text = stringResource(R.string.done))
                }
            }
        }
    }
}

/**
 * Hides the content first and calls onDismiss only after the exit animation's duration.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // A false target means a dismissal is already running. For example, a tap at 0 ms flips the
    // target, and a second tap at 100 ms returns here, so onDismiss runs only once, at about 400
    // ms.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        delay(animationDuration)
        onDismiss()
    }
}

@Preview()
@Composable
fun MeshSetupCompletedPopupPreview() {
    // Passes the toolkit's primary color and a no-op callback, so tapping Done in the preview only
    // plays the exit slide.
    MeshSetupCompletedPopup(
        colorResource(R.color.primary),
        {}
    )
}
