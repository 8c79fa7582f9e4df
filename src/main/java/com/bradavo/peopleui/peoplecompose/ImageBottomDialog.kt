package com.bradavo.peopleui.peoplecompose

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.settings.popUpTextEdit
import com.bradavo.uitoolkit.compose.basic.settings.popUpTextEditSubText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This must stay at least as long as the 300 ms exit tween below. With 400 ms there is a 100 ms
 * margin before onDismiss runs.
 */
private const val ANIMATION_DURATION = 400L

/**
 * Composable function to display a bottom dialog for selecting image options.
 *
 * This dialog provides options for taking a photo or selecting an image from the library.
 * It features an animated transition when showing and hiding the dialog.
 *
 * @param primaryColor Not used for drawing; the cancel button takes its color from the primary color resource.
 * @param onDismiss The callback to be executed when the dialog should be dismissed.
 * @param onCameraClick The callback to be executed when the camera option is selected.
 * @param onImageSelected The callback to be executed when an image is selected from the library.
 */
@Composable
fun ImageBottomDialog(
    primaryColor: androidx.compose.ui.graphics.Color,
    onDismiss: () -> Unit,
    onCameraClick: () -> Unit,
    onImageSelected: () -> Unit
) {
    // The state starts hidden so that AnimatedVisibility has a change to animate. If it started
    // true, the sheet would appear without the slide-in.
    val visibleState = remember {
        MutableTransitionState(false)
    }

    // With Unit as its key, this runs once when the dialog enters composition. Flipping the target
    // to true then starts the enter slide.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }

    val coroutineScope = rememberCoroutineScope()

    // Back presses and outside taps take the same animated path as the cancel button instead of
    // closing the dialog at once.
    Dialog(
        onDismissRequest = {
            dismissDialog(visibleState, coroutineScope, onDismiss)
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        // The content view of a Compose Dialog sits inside a window that provides
        // DialogWindowProvider. Used outside a Dialog, this cast would throw ClassCastException.
        // Setting BOTTOM gravity pins the sheet to the lower screen edge.
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        dialogWindowProvider.window.setGravity(Gravity.BOTTOM)
        // Both slides move by the sheet's full height, so it enters from just below the bottom
        // edge and leaves the same way.
        AnimatedVisibility(
            visibleState = visibleState,
            // Slide in from below the bottom edge
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearEasing),
                initialOffsetY = { fullHeight -> fullHeight }),
            // Slide out past the bottom edge
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearEasing),
                targetOffsetY = { fullHeight -> fullHeight })
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .background(
                        colorResource(id = com.bradavo.uitoolkit.R.color.white),
                        RoundedCornerShape(16.dp)
                    )
                    .semantics { testTagsAsResourceId = true },
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp, 18.dp),
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(20.dp))

                        popUpTextEdit(label = stringResource(R.string.edit_image))

                        Spacer(modifier = Modifier.height(20.dp))

                        popUpTextEditSubText(
                            label = stringResource(R.string.take_photo),
                            testId = "",
                            onclick = { onCameraClick() }
                        )

                        Spacer(modifier = Modifier.height(20.dp))

                        HorizontalDivider(
                            modifier = Modifier
                                .background(colorResource(id = com.bradavo.uitoolkit.R.color.light_grey))
                                .height(2.dp)
                        )

                        Spacer(modifier = Modifier.height(20.dp))

                        popUpTextEditSubText(
                            label = stringResource(R.string.from_photo_library),
                            testId = "",
                            onclick = { onImageSelected() }
                        )

                        Spacer(modifier = Modifier.height(30.dp))

                        PopUpCancelBtn(
                            false,
                            colorResource(id = R.color.primary),
                            stringResource(R.string.cancel),
                            stringResource(R.string.cancel_btn),
                            onClick = {
                                dismissDialog(visibleState, coroutineScope, onDismiss)
                            }
                        )

                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}

/**
 * Dismiss the dialog with an animation.
 *
 * @param visibleState The state of the dialog's visibility.
 * @param coroutineScope The coroutine scope to launch suspending functions.
 * @param onDismiss The callback to be executed when the dialog is dismissed.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    if (!visibleState.targetState) return
    // The exit animation starts now, but the dialog stays composed until the delayed callback
    // below runs.
    visibleState.targetState = false
    coroutineScope.launch {
        // The wait outlasts the 300 ms exit slide, so the sheet has fully left the screen before
        // onDismiss lets the caller remove the Dialog. If the Dialog were removed at once, the
        // exit animation would be cut off.
        delay(ANIMATION_DURATION)
        onDismiss()
    }
}
