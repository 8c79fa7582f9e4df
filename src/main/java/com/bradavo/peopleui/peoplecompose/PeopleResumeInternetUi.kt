/*
 * Shows a bottom-anchored dialog that asks whether to temporarily resume internet, with a time
 * dropdown, a submit button and a cancel button. The sheet slides up through a
 * MutableTransitionState that starts hidden and is switched to visible once composed. Outside taps
 * and back presses, the grab handle and the cancel button all go through dismissDialog. That
 * function flips the state back to hidden and waits one animation length before calling onDismiss,
 * so the slide-out finishes before the caller removes the dialog.
 */
package com.bradavo.peopleui.peoplecompose

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCenteredText
import com.bradavo.uitoolkit.compose.basic.PopUpDescriptionText
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.people.PopupDropDownForTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The enter and exit tweens use this value as Int milliseconds, and dismissDialog uses it as a
 * Long delay. This keeps onDismiss in step with the end of the 400 ms slide-out, so changing it
 * here changes both together.
 */
private const val animationDuration = 400L

/**
 * This Function defines Resume Internet Bottom sheet Dialog UI
 * */
@Composable
fun PeopleResumeInternetUi(
    primaryColor: Color,
    onDismiss: () -> Unit,
    onTimeChanged: (time: Int) -> Unit,
    submitOnClick: () -> Unit
){
    // The state starts at false, so the sheet slides in on first show.
    // AnimatedVisibility only animates when the target differs from the current state.
    val visibleState = remember {
        MutableTransitionState(false)
    }
    // This sets the target to true, which differs from the current false state and starts the
    // enter transition.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // dismissDialog launches its delayed onDismiss in this scope. If this composable leaves
    // composition before the delay ends, the scope is cancelled and onDismiss is never called.
    val coroutineScope = rememberCoroutineScope()
    // Captured by the column's click handler below so that a tap on empty space drops focus from
    // any field.
    var focusManager = LocalFocusManager.current
    // This can be null, so the hide call below uses a safe call and does nothing when there is no
    // controller.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Setting usePlatformDefaultWidth to false lets the content span the full window width instead
    // of the platform's narrower dialog width.
    Dialog(
        onDismissRequest = {
            dismissDialog(
                visibleState = visibleState,
                coroutineScope = coroutineScope,
                onDismiss = onDismiss
            )
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Inside a Dialog, the composed view's parent provides the dialog window. Setting its
        // gravity to BOTTOM pins the sheet to the bottom of the screen. This runs again on every
        // recomposition of the dialog content.
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        dialogWindowProvider.window.setGravity(Gravity.BOTTOM)
        // Both offset lambdas return the content's full height, so the sheet starts and ends just
        // below its own bottom edge. For example, a 300 px sheet moves linearly from +300 to 0
        // over 400 ms when entering, and back out when exiting.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(
                    animationDuration.toInt(),
                    easing = LinearEasing
                ), initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    animationDuration.toInt(),
                    easing = LinearEasing
                ),
                targetOffsetY = { it }
            ),
        ) {
            // testTagsAsResourceId exposes the test tags inside this subtree as resource IDs, so
            // UI automation tools can find them.
            Box(modifier = Modifier
                .wrapContentSize(align = Alignment.BottomStart)
                .background(
                    color = colorResource(id = R.color.white),
                    shape = RoundedCornerShape(16.dp)
                )
                .semantics { testTagsAsResourceId = true }
            ) {
                // Only the top corners are rounded, so the card meets the screen's bottom edge
                // flat.
                Card(
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(
                        topStart = 18.dp,
                        topEnd = 18.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    ),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    // The click handler has no indication and its own remembered interaction
                    // source, so taps show no ripple. Any tap in the column that no child consumes
                    // clears focus and hides the keyboard.
                    Column( modifier = Modifier
                        .padding(16.dp)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource() },indication = null,
                        ) {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        },) {
                        // This 33 by 3 dp bar is the grab handle. Tapping it dismisses the sheet
                        // with the same animated path as cancel.
                        Box(modifier = Modifier
                            .width(33.dp)
                            .height(3.dp)
                            .align(alignment = Alignment.CenterHorizontally)
                            .background(
                                color = Color.Gray,
                                shape = RoundedCornerShape(3.dp)
                            )
                            .clickable (onClick = {
                                dismissDialog(
                                    visibleState = visibleState,
                                    coroutineScope = coroutineScope,
                                    onDismiss = onDismiss
                                )
                            }))
                        Spacer(modifier = Modifier.height(20.dp))
                        PopUpCenteredText(
                            stringResource(R.string.resume_user))
                        Spacer(modifier = Modifier.height(10.dp))
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 25.dp, end = 25.dp)){
                            PopUpDescriptionText(
                                stringResource(R.string.do_you_want_to_temporarily_resume_internet))
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // Selections go straight to onTimeChanged. This composable keeps no copy
                        // of the chosen time, so the caller must hold it for the submit step.
                        PopupDropDownForTime (stringResource(R.string.time_duration)
                            ,"","",onTimeChanged)
                        Spacer(modifier = Modifier.height(30.dp))
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)
                        ){
                            // Submit only calls submitOnClick and does not run dismissDialog. If
                            // the caller closes the sheet in response, the sheet disappears
                            // without the slide-out.
                            PopUpSubmitBtn(primaryColor, stringResource(
                                R.string.resume_22
                            ), "") { submitOnClick() }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)
                        ){
                            // The test id reuses the localized cancel label, so the id changes
                            // with the device language.
                            PopUpCancelBtn(
                                primaryColor = primaryColor,
                                label = stringResource(
                                    R.string.cancel
                                ),
                                cancelBtnTestId = stringResource( R.string.cancel),
                                onClick = {
                                     dismissDialog(
                                        visibleState = visibleState,
                                        coroutineScope = coroutineScope,
                                        onDismiss = onDismiss
                                    )
                                })
                        }
                        Spacer(modifier = Modifier.height(20.dp))

                    }
                }
            }
        }
    }
}

/**
 * This Function Preview Implementation of Resume Bottom Sheet UI Composable
 * */
@Composable
@Preview(showBackground = true)
fun PeopleResumeInternetUiPreview() {
    // The callbacks here only print, and onDismiss does nothing. In preview the sheet slides out
    // but stays composed.
    PeopleResumeInternetUi(
        primaryColor = Color(0xFF6200EE),
        onDismiss = {},
        onTimeChanged = {time -> println("Time changed: $time") },
        submitOnClick = { println("Submit clicked") }
    )
}

// Function to dismiss the dialog with animation
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Once the target is false it stays false, so a second dismiss during the exit slide (for
    // example, the handle and then cancel) returns here. onDismiss therefore runs at most once per
    // showing.
    if (!visibleState.targetState) return
    // Changing the target to false starts AnimatedVisibility's exit slide.
    visibleState.targetState = false
    coroutineScope.launch {
        // This waits the same 400 ms as the exit tween so that the caller tears the dialog down
        // only after the sheet has left the screen.
        delay(animationDuration)
        onDismiss()
    }
}
