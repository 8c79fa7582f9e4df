/*
 * Shows a bottom-anchored sheet inside a Dialog. It slides up on entry and holds a completion
 * title, the caller's message, a primary share button and a skip button. The composable owns a
 * MutableTransitionState that starts hidden and is flipped to visible once, so AnimatedVisibility
 * plays the slide-in. An outside tap or back press goes through dismissDialog, which hides the
 * content and calls onDismiss only after a delay. The buttons and the drag handle call the
 * caller's lambdas directly, without the exit animation.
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
import androidx.compose.material3.Text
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
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.popupSubTitleText
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Milliseconds dismissDialog waits before calling onDismiss; at 400 against the 300 ms exit slide,
 * the slide has finished before onDismiss runs.
 */
private const val ANIMATION_DURATION = 400L
@Composable
fun AddNetworkSharedBottomDialog(
    primaryColor: Color,
    msgText : String = "",
    onDismiss: () -> Unit,
    onClickCancel: () -> Unit,
    sharedClick: () -> Unit
){
    // Starting at false means the first frame shows nothing, so the later change to true is
    // animated rather than shown instantly.
    val visibleState = remember { MutableTransitionState(false) }
    // Keyed on Unit, so this runs once when the composable enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // Scope is cancelled when this composable leaves composition, which also cancels any pending
    // delayed onDismiss from dismissDialog.
    val coroutineScope = rememberCoroutineScope()
    // Resolved here because stringResource is composable and cannot be called inside the semantics
    // block below.
    val testId = stringResource(R.string.close_btn_share)
    // On an outside tap or back press, the exit slide starts and onClickCancel runs at once, while
    // onDismiss follows after ANIMATION_DURATION; usePlatformDefaultWidth false lets the content
    // span the screen width.
    Dialog(
        onDismissRequest = {
            dismissDialog(visibleState, coroutineScope, onDismiss)
            onClickCancel()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The cast throws if the content view's parent is not a DialogWindowProvider; the window
        // gravity pins the sheet to the bottom edge.
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        val window = dialogWindowProvider.window
        window.setGravity(Gravity.BOTTOM)
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(animationSpec = tween(durationMillis = 300, easing = LinearEasing)) {
                // The lambda receives the content's full height, and returning it starts the
                // content that far below its resting position.
                it  // Start offscreen
            },
            exit = slideOutVertically(animationSpec = tween(durationMillis = 300, easing = LinearEasing)) {
                it // Exit offscreen
            }
        ) {
            // Only the top corners are rounded, since the bottom edge sits against the screen
            // edge.
            Box(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.BottomStart)
                    .background(
                        colorResource(id = R.color.white),
                        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
                    )
                    .semantics {
                        // Exposes the test tags in this subtree as resource ids for UI tests.
                        testTagsAsResourceId = true
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Drag handle, 33 by 3 dp; tapping it calls onDismiss immediately, without the
                    // slide-out and without onClickCancel.
                    Box(modifier = Modifier
                        .width(33.dp)
                        .height(3.dp)
                        .align(Alignment.CenterHorizontally)
                        .background(Color.Gray, shape = RoundedCornerShape(3.dp))
                        .semantics {
                            testTag = testId
                        }
                        .clickable(onClick = { onDismiss() })
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(
                        Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.setup_complete),
                            modifier = Modifier.padding(1.dp),
                            style = TextStyle(
                                color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = openSans
                            )
                        )
                    }
                    // Together with the next spacer this gives 20 dp of space above the message.
                    Spacer(modifier = Modifier.height(10.dp))

                    Spacer(modifier = Modifier.height(10.dp))
                    popupSubTitleText("$msgText", "stringResource(id = R.string.delete_txt)")
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(43.dp), contentAlignment = Alignment.TopStart) {
                        // Pressing share only invokes sharedClick; this code does not hide or
                        // dismiss the sheet.
                        PopUpSubmitBtn(
                            primaryColor = primaryColor,
                            label = stringResource(id = R.string.save_share),
                            saveBtnTestId = stringResource(id = R.string.submit_btn),
                            onClick =  {
                                sharedClick.invoke()
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // Skip only invokes onClickCancel; hiding the sheet is left to the caller.
                    PopUpCancelBtn(
                        primaryColor = primaryColor,
                        label = stringResource(id = R.string.skip),
                        cancelBtnTestId = stringResource(id = R.string.cancel_btn),
                        onClick = {
                            onClickCancel.invoke()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Hides the content, then calls onDismiss once the exit slide has had time to finish.
 */
private fun dismissDialog(visibleState: MutableTransitionState<Boolean>,
                          coroutineScope: CoroutineScope,
                          onDismiss: () -> Unit

) {
    // Guards against repeated requests: if back is pressed twice within 400 ms, the second call
    // returns here, so onDismiss runs once even though onClickCancel in onDismissRequest runs each
    // time.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        // Waits out the exit slide; if the scope is cancelled first, onDismiss is never called.
        delay(ANIMATION_DURATION)
        onDismiss()

    }
}

@Preview(showBackground = true)
@Composable
fun sharedPreview()
{
    // Preview with no-op callbacks and the default empty msgText.
    AddNetworkSharedBottomDialog(colorResource(id = R.color.primary), onDismiss = {}, onClickCancel = {}, sharedClick = {})
}
