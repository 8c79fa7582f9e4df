/*
 * Shows a dialog pinned to the bottom of the screen with a title, a message and one button. It
 * slides up when it opens and slides down before it reports dismissal. HavingIssuePopupUi keeps a
 * MutableTransitionState that starts hidden and is switched to visible after the first
 * composition, so AnimatedVisibility plays the enter slide. Every way of closing it (back press,
 * outside tap, the handle bar, the button) goes through dismissDialog, which reverses that state
 * and waits out the exit slide before calling onDismiss.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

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
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sets both the length of the slide tweens and the wait in dismissDialog, so onDismiss runs about
 * when the slide-out ends. Here that is 400 ms for both.
 */
private const val animationDuration = 400L

@Composable
fun HavingIssuePopupUi(
    primaryColor: Color,
    onDismiss: () -> Unit,
) {

    // Starting at false and switching to true afterwards is what makes the enter slide play. If
    // the state started at true, the content would simply appear without animating.
    val state = remember { MutableTransitionState(initialState = false) }
    // The Unit key means this runs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) { state.targetState = true }
    // This scope is cancelled when the composable leaves composition, so a pending delayed
    // onDismiss from dismissDialog is dropped along with it.
    val coroutineScope = rememberCoroutineScope()
    val manager = LocalFocusManager.current
    val controller = LocalSoftwareKeyboardController.current

    // Back presses and outside taps arrive here and are sent through dismissDialog instead of
    // calling onDismiss directly, so the exit slide still plays.
    Dialog(
        onDismissRequest = {
            dismissDialog(state, coroutineScope, onDismiss)
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The cast relies on the view inside a Compose Dialog having a DialogWindowProvider
        // parent. Setting gravity on that window anchors the sheet to the bottom edge, and with
        // platform default width turned off it can span the full width.
        val dialogWindowProvider =
            (LocalView.current.parent as DialogWindowProvider).window
        dialogWindowProvider.setGravity(Gravity.BOTTOM)
        // The lambdas return the full content height as the offset, so the sheet enters from
        // completely below its place and exits the same way.
        AnimatedVisibility(
            visibleState = state,
            enter = slideInVertically(animationSpec = tween(animationDuration.toInt(), easing = LinearEasing)) { it },
            exit = slideOutVertically(animationSpec = tween(animationDuration.toInt(), easing = LinearEasing)) { it },
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .background(
                        colorResource(R.color.white),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .semantics { testTagsAsResourceId = true }
            ) {

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(
                        topStart = 18.dp,
                        topEnd = 18.dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    ),
                ) {

                    // The click handler has no ripple and takes taps on the sheet body. It clears
                    // focus and hides the keyboard, and the controller may be null, hence the safe
                    // call.
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                manager.clearFocus()
                                controller?.hide()
                            }
                    ) {

                        //----- Line----------
                        Box(modifier = Modifier
                            .width(33.dp)
                            .height(3.dp)
                            .align(Alignment.CenterHorizontally)
                            .background(
                                Color.Gray,
                                shape = RoundedCornerShape(3.dp)
                            )
                            .semantics { testTag = "" }
                            .clickable {
                                // Tapping the small grey handle bar closes the sheet through the
                                // same animated path.
                                dismissDialog(state, coroutineScope, onDismiss)
                            }
                        )

                        Spacer(modifier = Modifier.height(20.dp))

                        Box(modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(id = R.string.having_issues_v4),
                                modifier = Modifier.padding(1.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.black_600),
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = openSans,
                                ),
                            )
                        }

                        Spacer(modifier = Modifier.height(20.dp))

                        Text(
                            text = stringResource(id = R.string.having_issues_txt_1),
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxWidth(),
                            style = TextStyle(
                                color = colorResource(R.color.blaCK_400),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        Spacer(modifier = Modifier.height(30.dp))

                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)) {
                            // The trailing lambda is the button's click action, and it also
                            // dismisses through dismissDialog.
                            PopUpSubmitBtn(
                                primaryColor,
                                stringResource(id = R.string.ok),
                                stringResource(id = R.string.save_btn)
                            ) {
                                dismissDialog(state, coroutineScope, onDismiss)
                            }
                        }

                        Spacer(modifier = Modifier.height(20.dp))

                    }
                }

            }
        }
    }
}

private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    // This guard makes repeated requests harmless while the sheet is closing. For example, if the
    // button is tapped twice within 400 ms, the second call sees targetState already false and
    // returns, so onDismiss runs once.
    if (!visibleState.targetState) return
    // Setting the target to false starts the slideOutVertically transition on the shared state at
    // once, while the coroutine below only handles the callback.
    visibleState.targetState = false
    coroutineScope.launch {
        // Waiting the same duration as the exit tween keeps the content on screen until it has
        // slid away, since the caller is likely to remove the dialog when onDismiss runs.
        delay(animationDuration)
        onDismiss()
    }
}

@Preview
@Composable
fun HavingIssuePopupUiPreview() {
    // The preview passes an empty onDismiss, so dismissing does nothing beyond the animation.
    HavingIssuePopupUi(colorResource(R.color.primary)) {}
}
