/*
 * Shows a bottom-anchored dialog that offers taking a photo, choosing one from the photo library,
 * or cancelling. A MutableTransitionState drives the slide animation: it starts false and is set
 * to true once the dialog is first composed, so the panel slides up from the bottom edge. Both the
 * dialog's own dismiss request and the cancel button go through dismissDialog, which sets the
 * state back to false so the panel slides out, then calls onDismiss after ANIMATION_DURATION. The
 * camera and library callbacks are passed straight through and do not close the dialog themselves.
 */
package com.bradavo.settingsui.settings

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.settings.popUpTextEdit
import com.bradavo.uitoolkit.compose.basic.settings.popUpTextEditSubText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Delay before onDismiss runs. The slide tweens use this minus 100, so 300 ms, which leaves 100 ms
 * of slack for the exit slide to finish before the caller removes the dialog.
 */
private const val ANIMATION_DURATION = 400L

@Composable
fun ImageBottomDialog(
    primaryColor: Color,
    onDismiss: () -> Unit,
    onCameraClick: () -> Unit,
    onImageSelected: () -> Unit
) {
    // Starting at false, rather than true, makes the later switch to true run an enter transition
    // instead of showing the panel already in place.
    val state = remember {
        MutableTransitionState(false)
    }
    // Keyed on Unit, so it runs only once, on the first composition.
    LaunchedEffect(Unit) {
        state.targetState = true
    }
    val coroutineScope = rememberCoroutineScope()
    // Turning off the platform default width lets the panel span the full window width.
    Dialog(
        onDismissRequest = { dismissDialog(state, coroutineScope, onDismiss) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Reaches the dialog's window through the current view's parent so its gravity can be set;
        // BOTTOM pins the panel to the screen's lower edge.
        val dialogWindow = (LocalView.current.parent as DialogWindowProvider).window
        dialogWindow.setGravity(Gravity.BOTTOM)
        // Both offsets equal the panel's full height, so a 300 px panel starts, and ends, 300 px
        // below its resting place, fully out of view.
        AnimatedVisibility(
            visibleState = state,
            enter = slideInVertically(
                animationSpec = tween(
                    ANIMATION_DURATION.toInt() - 100,
                    easing = LinearEasing
                ),
                initialOffsetY = { fullHeight -> fullHeight }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    ANIMATION_DURATION.toInt() - 100,
                    easing = LinearEasing
                ),
                targetOffsetY = { fullHeight -> fullHeight })
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.BottomStart)
                    .background(
                        colorResource(id = com.bradavo.uitoolkit.R.color.white),
                        RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
                    )
                    .semantics {
                        // Makes the testId strings below visible to UI automation as resource ids.
                        testTagsAsResourceId = true
                    },
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Spacer(modifier = Modifier.height(20.dp))
                    popUpTextEdit(label = stringResource(id = R.string.edit_image))
                    Spacer(modifier = Modifier.height(20.dp))
                    // Only calls onCameraClick; the dialog stays open unless the caller removes
                    // it.
                    popUpTextEditSubText(label = stringResource(id = R.string.take_photo),
                        testId = stringResource(id = R.string.camera_btn),
                        onclick = {
                            onCameraClick()
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    HorizontalDivider(
                        modifier = Modifier
                            .background(colorResource(id = com.bradavo.uitoolkit.R.color.light_grey))
                            .height(2.dp)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    popUpTextEditSubText(label = stringResource(id = R.string.from_photo_library),
                        testId = stringResource(id = R.string.gallery_btn),
                        onclick = {
                            onImageSelected()
                        })
                    Spacer(modifier = Modifier.height(30.dp))
                    // Uses the same animated dismissal path as a back press or an outside tap.
                    PopUpCancelBtn(
                        primaryColor = primaryColor,
                        label = stringResource(id = R.string.cancel),
                        cancelBtnTestId = stringResource(id = R.string.cancel_btn),
                        onClick = {
                            dismissDialog(state, coroutineScope, onDismiss)
                        },
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }
    }
}

private fun dismissDialog(
    state: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // A repeat call while the panel is already leaving returns here, so a second delayed onDismiss
    // is not scheduled.
    if (!state.targetState) return
    state.targetState = false
    // Let the exit animation run before the dialog is removed
    coroutineScope.launch {
        // The scope comes from rememberCoroutineScope, so if the dialog leaves composition before
        // this delay ends, the coroutine is cancelled and onDismiss is not called.
        delay(ANIMATION_DURATION)
        onDismiss()
    }
}
