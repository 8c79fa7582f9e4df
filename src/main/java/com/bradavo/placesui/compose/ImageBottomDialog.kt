/*
 * Shows a full-width dialog pinned to the bottom of the screen that slides up, offering "take
 * photo" and "from photo library" options plus a cancel button. One remembered
 * MutableTransitionState drives both the entry and exit animations. It starts false and is flipped
 * to true after the first composition, so the slide-in plays. Back or outside-tap dismissal and
 * the cancel button both go through dismissDialog, which starts the slide-out and calls onDismiss
 * only after a delay. The two option callbacks are passed straight through and do not close the
 * dialog themselves.
 */
package com.bradavo.placesui.compose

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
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
import com.bradavo.placesui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.settings.popUpTextEdit
import com.bradavo.uitoolkit.compose.basic.settings.popUpTextEditSubText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Milliseconds to wait before onDismiss. At 400 ms it is 100 ms longer than the 300 ms exit tween,
 * so the slide-out finishes before the caller removes the dialog; keep it longer than the tween if
 * either changes.
 */
private const val ANIMATION_DURATION = 400L

@Composable
fun ImageBottomDialog(
    primaryColor: Color,
    onDismiss: () -> Unit,
    onCameraClick: () -> Unit,
    onImageSelected: () -> Unit
) {
    // remember keeps one state across recompositions. Starting at false is what makes
    // AnimatedVisibility animate in instead of appearing already shown.
    val visibleState = remember { MutableTransitionState(false) }
    // Keyed on Unit, so it runs once when the dialog enters composition and sets the target to
    // visible.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // The scope is cancelled when this composable leaves composition, which also cancels any
    // pending delayed onDismiss.
    val coroutineScope = rememberCoroutineScope()
    // usePlatformDefaultWidth = false lets the content span the whole window width rather than the
    // platform's narrower default dialog width.
    Dialog(
        onDismissRequest = {
            dismissDialog(
                visibleState,
                coroutineScope,
                onDismiss
            )
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Inside Dialog content the hosting view's parent is the dialog's window provider. Setting
        // BOTTOM gravity anchors the window to the bottom of the screen.
        val dialogWindow = (LocalView.current.parent as DialogWindowProvider).window
        dialogWindow.setGravity(Gravity.BOTTOM)
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(300, easing = LinearEasing)
            ) {
                // The initial offset equals the content's full height, so it starts just below its
                // resting place and slides up into view.
                it
            },
            exit = slideOutVertically(
                animationSpec = tween(300, easing = LinearEasing)
            ) {
                // Exits by moving down by its full height, so it leaves the screen entirely.
                it
            }
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .background(colorResource(com.bradavo.uitoolkit.R.color.white), RoundedCornerShape(16.dp))
                    .semantics { testTagsAsResourceId = true }
            ) {
                // Only the top corners are rounded, so the bottom edge sits flush with the screen
                // edge.
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp, 18.dp, 0.dp, 0.dp)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Spacer(modifier = Modifier.height(20.dp))
                        popUpTextEdit(stringResource(R.string.edit_image))
                        Spacer(modifier = Modifier.height(20.dp))
                        popUpTextEditSubText(
                            stringResource(R.string.take_photo),
                            "",
                            onCameraClick
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        HorizontalDivider(
                            modifier = Modifier
                                .background(colorResource(com.bradavo.uitoolkit.R.color.light_grey))
                                .height(2.dp)
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        popUpTextEditSubText(
                            stringResource(R.string.from_photo_library),
                            "",
                            onImageSelected
                        )
                        Spacer(modifier = Modifier.height(30.dp))
                        // Cancel uses the same dismiss path as back or outside taps, so every
                        // close animates out the same way.
                        PopUpCancelBtn(
                            false, colorResource(R.color.primary),
                            stringResource(R.string.cancel),
                            stringResource(R.string.cancel_btn),
                            {
                                dismissDialog(
                                    visibleState,
                                    coroutineScope,
                                    onDismiss
                                )
                            }
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}

// Starts the exit animation and reports the dismissal once it has had time to finish.
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // After the first dismissal the target is already false, so repeated taps or back presses
    // return here instead of scheduling onDismiss a second time.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        // Waits for the exit animation before telling the caller, who may then drop the dialog
        // from composition.
        delay(ANIMATION_DURATION)
        onDismiss()
    }
}
