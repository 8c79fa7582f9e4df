/*
 * Shows a removal confirmation sheet pinned to the bottom of a dialog window, with a title, a
 * description, a delete button and a cancel button. One MutableTransitionState is shared between
 * the composable and dismissDialog. The composable sets it to true after first composition to
 * slide the sheet in. The back press or outside tap, the handle bar and the cancel button all go
 * through dismissDialog, which slides the sheet out and calls onDismiss only after the same
 * duration has passed. The delete button calls onClickDelete directly, with no exit animation
 * first.
 */
package com.bradavo.uitoolkit.compose.dialog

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
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Milliseconds used for both the enter and exit tweens and for the wait in dismissDialog, so
 * onDismiss fires just as the slide-out ends.
 */
private const val animationDuration = 400L

/**
 * Composable which shows popup with content.
 *
 * @param primaryColor Primary color passed to the cancel button.
 * @param onDismiss Will be called when user dismiss the popup.
 * @param onClickDelete Will be called when user click the delete button.
 * @param appName Title content.
 * @param description Description content.
 * @param deleteButtonText Delete button text.
 *
 */
@Composable
fun RemoveConfirmationBottomDialog(
    primaryColor: Color,
    onDismiss: () -> Unit,
    onClickDelete: () -> Unit,
    appName: String,
    description: String,
    deleteButtonText: String,
) {
    // Starts at false, and setting the target to true in the effect below plays the enter slide.
    val visibleState = remember { MutableTransitionState(false) }
    // Keyed on Unit, so this runs once per entry into composition and not on recomposition.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // Scope tied to this composition: if the dialog leaves composition during the wait in
    // dismissDialog, the launched job is cancelled and onDismiss is not called.
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Test tags come from string resources so that tests can look them up by the same ids.
    val testId = stringResource(R.string.close_btn_share)
    val titleTestId = stringResource(R.string.title)
    val descriptionTestId = stringResource(R.string.alert_msg_txt)
    // usePlatformDefaultWidth = false lets the sheet span the full window width instead of the
    // platform's narrower dialog width.
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onDismiss) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The parent of the dialog's content view provides its window, and setting BOTTOM gravity
        // on it anchors the sheet to the screen bottom.
        val dialogWindow = (LocalView.current.parent as DialogWindowProvider).window
        dialogWindow.setGravity(Gravity.BOTTOM)
        // The lambda returns the full height as the offset, so a 300px tall sheet starts or ends
        // 300px below its resting place and moves linearly over 400 ms.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(tween(animationDuration.toInt(), easing = LinearEasing)) { it },
            exit = slideOutVertically(tween(animationDuration.toInt(), easing = LinearEasing)) { it },

            ) {
            // testTagsAsResourceId exposes the testTag values set on the nodes below as resource
            // ids to UI automation tools.
            Box(
                modifier = Modifier.wrapContentSize(Alignment.BottomStart).background(colorResource(R.color.white), RoundedCornerShape(16.dp)).semantics { testTagsAsResourceId = true }

            ) {
                // Only the top corners are rounded, so the sheet meets the bottom edge flush.
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp), colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )) {
                    // Tapping empty space in the sheet clears focus and hides the soft keyboard;
                    // indication = null suppresses the ripple, and the remembered interaction
                    // source keeps one instance across recompositions.
                    Column(modifier = Modifier.padding(16.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    )){
                        // A 33 by 3 dp gray handle bar that also works as a close control.
                        Box(
                                modifier = Modifier
                                    .width(33.dp)
                                    .height(3.dp)
                                    .align(Alignment.CenterHorizontally)
                                    .background(Color.Gray, RoundedCornerShape(3.dp)).semantics { this.testTag = testId }
                                    .clickable {
                                        // Goes through the same guarded path as the cancel button,
                                        // so repeated taps during the exit animation do not call
                                        // onDismiss twice.
                                        dismissDialog(visibleState, coroutineScope, onDismiss)
                                    }
                            )
                        Spacer(modifier = Modifier.height(20.dp))
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            Text(
                                text = appName,

                                modifier = Modifier
                                    .padding(1.dp)
                                    .semantics { this.testTag = titleTestId },
                                style = TextStyle(
                                    color = colorResource(R.color.black_600),
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.W600,
                                    fontFamily = openSans
                                )
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // fillMaxWidth is needed for TextAlign.Center to centre the description
                        // across the whole sheet.
                        Text(
                            text = description,
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxWidth().semantics { this.testTag = descriptionTestId },
                            style = TextStyle(
                                color = colorResource(R.color.black_600),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans,
                                textAlign = TextAlign.Center
                            )
                        )
                        Spacer(modifier = Modifier.height(30.dp))
                        // Both action buttons sit in fixed 43 dp rows so they share one height and
                        // alignment.
                        Box(modifier = Modifier.fillMaxWidth().height(43.dp), contentAlignment = Alignment.TopStart) {
                            // Calls onClickDelete right away, leaving any dismissal and its
                            // animation to the caller.
                            DeleteButton(
                                label = deleteButtonText, deleteIconTestId = stringResource(R.string.alert_positive_btn),
                                onClickDelete = { onClickDelete() }
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Box(modifier = Modifier.fillMaxWidth().height(43.dp), contentAlignment = Alignment.TopStart) {
                            // The cancel label is a fixed string resource, while primaryColor is
                            // passed in by the caller.
                            PopUpCancelBtn(
                                primaryColor = primaryColor, label = stringResource(R.string.cancel),
                                cancelBtnTestId = stringResource(R.string.alert_negative_btn), onClick = {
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




/**
 * Dismisses the dialog with an animation.
 *
 * @param visibleState Visibility state driving the exit animation.
 * @param coroutineScope Scope used to wait for the exit animation to finish.
 * @param onDismiss This function will be called on the dismiss.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // If an exit is already under way (target false), later requests return at once, so onDismiss
    // runs at most once per shown dialog.
    if (!visibleState.targetState) return
    // Setting the target to false starts the slide-out in AnimatedVisibility.
    visibleState.targetState = false
    coroutineScope.launch {
        // Waiting the tween length keeps the dialog in place until the slide-out finishes.
        delay(animationDuration)
        // The caller is expected to remove the dialog from composition here, since this function
        // only hides the content.
        onDismiss()
    }
}

/**
 * Design-time preview using placeholder arguments and no-op callbacks.
 */
@Preview
@Composable
fun EquipmentRemovePopupUiPreview() {
    RemoveConfirmationBottomDialog(primaryColor = colorResource(R.color.primary), {}, {}, "Tets", "TEst dejhshshbdskkjbsd", "Yed, Deleyd")
}
