/*
 * Shows a bottom-anchored confirmation dialog for removing an account, with content that slides up
 * when it first appears and slides down before dismissal is reported. One MutableTransitionState
 * drives the animation and is shared by the three close paths: the dialog's dismiss request, the
 * grey handle bar and the cancel button. All three go through dismissDialog, which starts the exit
 * slide and calls onDismiss only after a delay. The delete button calls onClickDelete directly,
 * without the exit animation.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.popupSubTitleText
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Longer than the 300 ms exit tween, so onDismiss runs about 100 ms after the slide-out has
 * finished rather than cutting it off.
 */
private const val ANIMATION_DURATION = 400L
@Composable
fun DeleteAccountPopup(primaryColor: Color, onDismiss: () -> Unit, onClickDelete: () -> Unit) {
    // Starts at false so that switching the target to true after the first composition plays the
    // enter slide instead of showing the content at once.
    val visibleState = remember { MutableTransitionState(false) }
    // The Unit key makes this run once each time the popup enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { visibleState.targetState = true }
    val coroutineScope = rememberCoroutineScope()
    // Read here, in composable scope, because the handle bar's semantics block below cannot call
    // stringResource.
    val testId = stringResource(R.string.close_btn_share)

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
        //anchor the dialog window to the bottom of the screen
        val view = LocalView.current
        // Inside a Compose Dialog the content view's parent provides the dialog window, and
        // setting its gravity pins the sheet to the bottom edge. usePlatformDefaultWidth = false
        // removes the platform's default dialog width.
        val parentView = view.parent as DialogWindowProvider
        parentView.window.setGravity(Gravity.BOTTOM)

        // The offset lambdas return the full content height. The sheet therefore enters from one
        // full height below its resting place and exits by moving the same distance down.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearEasing
                )
            ) { it },
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearEasing
                )
            ) { it }

        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .background(
                        colorResource(id = R.color.white),
                        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
                    )
                    .semantics {
                        // Exposes the test tags below as view resource ids, so Android UI
                        // automation tools can find them.
                        testTagsAsResourceId = true
                    }
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A 33 by 3 dp grey handle that closes the sheet when tapped, using the same
                    // animated path as cancel.
                    Box(
                        modifier = Modifier
                            .width(33.dp)
                            .height(3.dp)
                            .align(Alignment.CenterHorizontally).background(
                                Color.Gray,
                                shape = RoundedCornerShape(3.dp)
                            )
                            .semantics { testTag = testId }
                            .clickable {
                                dismissDialog(
                                    visibleState,
                                    coroutineScope,
                                    onDismiss
                                )
                            }
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.are_you_sure),
                            modifier = Modifier
                                .padding(1.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.black_600
                                ), fontSize = 20.sp, fontWeight = FontWeight.W500,
                                fontFamily = openSans
                            )
                        )
                    }

                    // Two 10 dp spacers in a row give 20 dp of space before the warning text.
                    Spacer(modifier = Modifier.height(10.dp))
                    Spacer(modifier = Modifier.height(10.dp))
                    popupSubTitleText(
                        stringResource(id = R.string.remove_account_warn),
                        stringResource(
                            id = R.string
                                .delete_txt
                        )
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // onClickDelete is passed straight through, so the sheet stays visible with no
                    // exit slide. Closing it afterwards is left to the caller.
                    DeleteButton(
                        stringResource(id = R.string.yes_remove),
                        stringResource(id = R.string.remove_account_lay), onClickDelete
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    PopUpCancelBtn(
                        enabled = true,
                        primaryColor = primaryColor,
                        stringResource(id = R.string.cancel),
                        stringResource(
                            id = R.string.cancel_btn
                        )
                    ) {
                        // Same dismissal path as the handle bar and the outside tap, so the sheet
                        // always slides out before onDismiss fires.
                        dismissDialog(visibleState, coroutineScope, onDismiss)
                    }
                }
            }
        }
    }
}

/**
 * Starts the exit animation, then waits for it to finish before telling the caller, because
 * calling onDismiss at once could remove the dialog before the slide is seen.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Guards against duplicate dismissals. For example, a cancel tap followed by a back press
    // within 400 ms finds the target already false and returns, so onDismiss fires only once.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    // rememberCoroutineScope is cancelled when the popup leaves composition, so onDismiss is
    // skipped if the dialog is removed before the delay ends.
    coroutineScope.launch {
        delay(ANIMATION_DURATION)
        onDismiss()
    }
}
