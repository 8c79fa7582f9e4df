/*
 * Shows a bottom-anchored confirmation sheet for removing an item, with a caller-supplied title, a
 * fixed question, a remove button and a cancel button. A MutableTransitionState drives a vertical
 * slide. A launched effect turns it on so the sheet slides up, and dismissDialog turns it off,
 * waits the same animation length, then calls onDismiss. Outside taps, back presses, the drag
 * handle and the cancel button all go through dismissDialog, while the remove button hands its tap
 * straight to onClickDelete.
 */
package com.bradavo.networkui.compose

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
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Text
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
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared by the slide tween (converted to Int milliseconds) and by the delay in dismissDialog, so
 * onDismiss fires only once the 400 ms exit slide has had time to finish.
 */
private const val animationDuration = 400L

@Composable
fun EquipmentRemovePopupUi(primaryColor: Color,onDismiss: () -> Unit, title: String, onClickDelete: () -> Unit) {
    // The state starts at false, and the effect below sets it to true, so the sheet slides in on
    // first composition.
    val visibleState = remember { MutableTransitionState(false) }
    // Keyed on Unit, so it runs once each time the popup enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // Scope tied to this composition. If the popup leaves composition before dismissDialog's delay
    // ends, the launched coroutine is cancelled and onDismiss does not run.
    val coroutineScope = rememberCoroutineScope()
    // Focus manager and keyboard controller are read here, outside the Dialog, for the content's
    // tap handler. The controller can be null, which is why it is later called with a safe call.
    val manager = LocalFocusManager.current
    val controller = LocalSoftwareKeyboardController.current
    // Resolved here because stringResource must be called from composable code, while the value is
    // used inside the drag handle's non-composable semantics lambda.
    val testId = stringResource(R.string.close_btn_share)
    // usePlatformDefaultWidth = false lets the sheet span the full window width instead of the
    // platform dialog width. Dismiss requests from outside taps or back presses go through
    // dismissDialog so they also animate out.
    Dialog(
        onDismissRequest = {
            dismissDialog(visibleState, coroutineScope, onDismiss)
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        // Inside a Compose Dialog the view's parent provides the dialog window. Setting its
        // gravity to BOTTOM pins the sheet to the bottom edge of the screen.
        val view = LocalView.current
        (view.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)
        // Both offset lambdas return the full content height. On enter, the sheet starts one full
        // height below its place and slides up; on exit, it slides down by the same distance. Both
        // moves are linear over 400 ms.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = animationDuration.toInt(), easing = LinearEasing)
            ) { it },
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = animationDuration.toInt(), easing = LinearEasing)
            ) { it }
        ) {
            // testTagsAsResourceId exposes the test tags set below, such as the handle's testId,
            // as resource ids to UI tests that run outside Compose.
            Box(
                contentAlignment = Alignment.TopStart, modifier =

                        Modifier
                            .wrapContentSize(align = Alignment.BottomStart)
                            .background(
                                colorResource(R.color.white), RoundedCornerShape(16.dp)
                            )
                            .semantics { testTagsAsResourceId = true }
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {

                    // Tapping anywhere in the content clears focus and hides the soft keyboard.
                    // With indication set to null no ripple shows, and the remembered interaction
                    // source keeps one instance across recompositions.
                    Column(modifier = Modifier.padding(16.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            manager.clearFocus()
                            controller?.hide()
                        }
                    ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Small gray handle bar centered at the top of the sheet. It carries
                        // testId, and tapping it dismisses the sheet the same way as cancel.
                        Box(
                            modifier = Modifier
                                .width(33.dp)
                                .height(3.dp)
                                .align(alignment = Alignment.CenterHorizontally)
                                .background(Color.Gray, RoundedCornerShape(3.dp))
                                .semantics { testTag = testId }
                                .clickable {
                                    dismissDialog(visibleState, coroutineScope, onDismiss)
                                }
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(
                                text = title,
                                modifier = Modifier.padding(1.dp),
                                style = TextStyle(
                                    color = colorResource(com.bradavo.uitoolkit.R.color.black_600),
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.W600,
                                    fontFamily = openSans
                                ),
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // The question comes from a fixed string resource, so only the title
                        // differs between callers.
                        Text(
                            text = stringResource(R.string.are_you_sure_want_to_satellite),
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxWidth(),
                            style = TextStyle(
                                textAlign = TextAlign.Center,
                                color = colorResource(com.bradavo.uitoolkit.R.color.black_600),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            ),
                        )


                        Spacer(Modifier.height(30.dp))
                        Box(contentAlignment = Alignment.TopStart, modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)) {
                            // The tap goes directly to onClickDelete and not through
                            // dismissDialog, so no exit slide is started from here.
                            DeleteButton(
                                stringResource(R.string.yes_remove),
                                "",
                                onClickDelete
                            )
                        }

                        Spacer(Modifier.height(16.dp))
                        Box(contentAlignment = Alignment.TopStart, modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)) {
                            // Tinted with the caller's primaryColor and tagged with the cancel_btn
                            // resource string for tests. Its click runs the same animated
                            // dismissal as the handle.
                            PopUpCancelBtn(
                                primaryColor = primaryColor,
                                label = stringResource(R.string.cancel),
                                cancelBtnTestId = stringResource(R.string.cancel_btn),
                                onClick = {
                                    dismissDialog(visibleState, coroutineScope, onDismiss)
                                }
                            )
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }
}

// Starts the exit animation and calls onDismiss once it has finished.
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Once the target is false, later triggers return here. For example, a handle tap followed by
    // a cancel tap during the slide-out starts only one exit and calls onDismiss once.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        // Waits exactly the tween length: a dismiss at 0 ms starts the slide, and onDismiss runs
        // at about 400 ms, when the sheet has moved fully off screen.
        delay(animationDuration)
        onDismiss()
    }
}


@Preview
@Composable
fun EquipmentRemovePopupUiPreview() {
    // Preview with an empty title and no-op callbacks, using the module's primary color for the
    // cancel button.
    EquipmentRemovePopupUi(colorResource(R.color.primary), {}, "", {})
}
