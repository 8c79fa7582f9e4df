/*
 * Shows a full-width dialog pinned to the bottom of the screen. Its content slides up on entry and
 * slides back down before the dismiss callback runs. One MutableTransitionState drives both
 * directions: the launched effect sets it to true after the first composition, and dismissDialog
 * sets it to false, then waits out the animation before calling onGoToHome. The system dismiss
 * request and the home button both go through dismissDialog, so the exit slide plays in either
 * case, while the mesh button calls its callback directly.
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

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SetupCompletePopupDialog(
    primaryColor: Color,
    showSat: Boolean,
    onSetupMesh: () -> Unit,
    onGoToHome: () -> Unit,
) {
    // The state starts false so AnimatedVisibility sees a change from false to true and plays the
    // enter slide; starting at true would show the content with no animation.
    val visibleState = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current

    Dialog(
        onDismissRequest = {
            dismissDialog(visibleState, coroutineScope, onGoToHome)
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        val view = LocalView.current
        // The parent of the dialog content's view provides the window, and setting BOTTOM gravity
        // on it anchors the full-width dialog to the screen bottom.
        val dialogWindow = (view.parent as DialogWindowProvider).window

        dialogWindow.setGravity(Gravity.BOTTOM)

        // Offsets of it, the content's full height, make the enter slide start and the exit slide
        // end fully below the resting position. Both run linearly for animationDuration
        // milliseconds.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing
                ),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing
                ),
                targetOffsetY = { it }
            ),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTagsAsResourceId = true }
                        .clickable {
                            // Tapping empty space in the column clears focus and hides the soft
                            // keyboard; the keyboard controller may be null, hence the safe call.
                            focusManager.clearFocus()
                            keyboard?.hide()
                        }
                ) {
                    // The mesh button appears only when showSat is true, and its callback fires
                    // immediately without hiding the dialog.
                    if (showSat) {
                        Button(
                            onClick = onSetupMesh,
                            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                        ) { Text(stringResource(R.string.set_up_mesh_sat)) }
                    }
                    Button(
                        onClick = { dismissDialog(visibleState, coroutineScope, onGoToHome) },
                        colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                    ) { Text(stringResource(R.string.go_to_home_page)) }
                }
            }
        )
    }
}

/**
 * One value, 400 ms, serves as both the tween length and the delay before the dismiss callback, so
 * the callback lands when the exit slide ends.
 */
private const val animationDuration = 400L

private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // This guard stops repeated dismisses, such as a back press followed by a button tap, from
    // running onDismiss twice.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    // The coroutine belongs to the composable's remembered scope, so if the dialog leaves
    // composition during the delay, the scope is cancelled and onDismiss never runs.
    coroutineScope.launch {
        delay(animationDuration)
        onDismiss()
    }
}

@Preview
@Composable
fun SetupCompletePopupDialogPreview() {
    // The preview passes showSat as true so both buttons render.
    SetupCompletePopupDialog(
        colorResource(R.color.primary), true, {}, {}
    )
}
