/*
 * Shows a modal confirmation dialog with a title, a message and one or two buttons, and closes it
 * through a short delay before the caller's callback runs. GenericDialog draws a card inside a
 * Compose Dialog and sends every button tap and dismiss request to dismissDialog. The remembered
 * MutableTransitionState is shared between them, and its targetState works as a gate.
 * dismissDialog sets it to false, waits animationDuration in the composition's coroutine scope,
 * calls the callback and then sets it back to true. Back press and outside taps are turned off, so
 * the buttons are what close the dialog.
 */
package com.bradavo.uitoolkit.compose.dialog

import androidx.annotation.VisibleForTesting
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DialogContent
import com.bradavo.uitoolkit.compose.basic.DialogNegativeButton
import com.bradavo.uitoolkit.compose.basic.DialogPositiveButton
import com.bradavo.uitoolkit.compose.basic.DialogTitle
import com.bradavo.uitoolkit.compose.uiThemes.lines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The delay in milliseconds between a tap and its callback. It is a Long because coroutine delay
 * takes milliseconds as a Long.
 */
private const val animationDuration = 400L

/**
 * Each alias chain resolves to one value. For example, a caller that passes only onPositiveClick =
 * a gets onPositiveButtonClick = a and then positiveClick = a. That same lambda then serves both
 * the positive button and onDismissRequest. negativeText defaults to an empty string, so with no
 * negative text given only the positive button is shown.
 */
@Composable
fun GenericDialog(
    title: String = "",
    message: String = "",
    positiveButtonText: String = "",
    negativeButtonText: String? = "",
    primaryColor: Color = colorResource(R.color.primary),
    onPositiveClick: () -> Unit = {},
    onNegativeClick: () -> Unit = {},
    // The same parameters under the other names the screens give them; each caller passes one
    // name per parameter, and the last in each chain is the one used. A trailing lambda lands on
    // negativeClick, the negative callback.
    description: String = message,
    positiveText: String = positiveButtonText,
    negativeText: String? = negativeButtonText,
    color: Color = primaryColor,
    colorPrimary: Color = color,
    onPositiveButtonClick: () -> Unit = onPositiveClick,
    positiveClick: () -> Unit = onPositiveButtonClick,
    onNegativeButtonClick: () -> Unit = onNegativeClick,
    negativeClick: () -> Unit = onNegativeButtonClick,
) {
    // Dialog open/close animation
    val visibleState = remember {
        // The state starts visible (true). dismissDialog reads its targetState to tell whether a
        // close is already in progress, so the state must be the same remembered instance across
        // recompositions.
        MutableTransitionState(
            initialState = true
        )
    }
    // Keyed on Unit, so this runs once when the dialog enters composition and leaves targetState
    // at true.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // Tied to this composition. If the dialog leaves composition during the 400 ms delay, the
    // launched job is cancelled and its callback never runs.
    val coroutineScope = rememberCoroutineScope()

    // A dismiss request takes the same delayed path as the positive button and ends in
    // positiveClick. usePlatformDefaultWidth = false lets the card span the window width minus its
    // 15 dp padding.
    Dialog(
        onDismissRequest = {
            dismissDialog(
                visibleState,
                coroutineScope,
                positiveClick
            )
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Padding comes before clip, so the 15 dp margin sits outside the rounded 10 dp corners.
        // Content color is white here, so child text needs its own color to be visible on the
        // white container.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(15.dp)
                .clip(RoundedCornerShape(10.dp))
                .semantics(mergeDescendants = false) {
                    // Exposes the test tags given to the message and buttons as resource ids, so
                    // UI automation tools can find those views.
                    testTagsAsResourceId = true
                },
            colors = CardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            )
        )
        {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(15.dp))
                DialogTitle(label = title)
                // The message carries a test id read from a string resource, which UI tests use to
                // look it up.
                DialogContent(
                    label = description,
                    testId = stringResource(R.string.alert_msg_txt)
                )
                // Separates the text from the button row, with 20 dp of space above the line.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(), thickness = 1.dp, color = lines
                )
                // IntrinsicSize.Min sizes the row to its tallest button, which gives the
                // VerticalDivider a bounded height to fill. Each button takes weight 1f, so two
                // buttons split the width equally.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null or empty negativeText hides both the negative button and its divider.
                    // The positive button then takes the whole row.
                    if (!negativeText.isNullOrEmpty()) {
                        DialogNegativeButton(
                            label = negativeText,
                            primaryColor = colorPrimary,
                            negativeBtnTestId = stringResource(R.string.alert_negative_btn),
                            modifier = Modifier.weight(1f)
                        ) {
                            dismissDialog(visibleState, coroutineScope, negativeClick)
                        }
                        VerticalDivider(
                            color = lines,
                            modifier = Modifier.width(1.dp)
                        )
                    }
                    DialogPositiveButton(
                        label = positiveText,
                        primaryColor = colorPrimary,
                        positiveBtnTestId = stringResource(R.string.alert_positive_btn),
                        modifier = Modifier.weight(1f)
                    ) {
                        dismissDialog(visibleState, coroutineScope, positiveClick)
                    }
                }
            }
        }
    }
}

/**
 * Every close path goes through this function: both buttons and onDismissRequest. All three share
 * one visibleState and one coroutine scope from GenericDialog.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Only the first dismiss proceeds; later taps while the dialog is closing are ignored.
    if (!visibleState.targetState) return
    // Trigger the exit animation
    visibleState.targetState = false
    // The callback runs only after animationDuration (400 ms), so the exit animation can finish
    // before the caller removes the dialog. Only the first call launches a coroutine, so repeated
    // taps during the delay do not call a callback again.
    coroutineScope.launch {
        // Delay for the duration of the exit animation
        delay(animationDuration)
        // Call the dismiss lambda
        onDismiss()
        // A caller may keep this dialog shown (GlobalServiceActivity's second confirmation), so it
        // answers taps again.
        visibleState.targetState = true
    }
}

/**
 * Passes both button labels so the preview shows the two-button layout with the divider between
 * them.
 */
@VisibleForTesting
@Preview
@Composable
fun GenericDialogPreview() {
    GenericDialog(
        title = "CommandIQ",
        message = "This is a generic message",
        onPositiveClick = {},
        onNegativeClick = {},
        positiveButtonText = "Ok",
        negativeButtonText = "Cancel"
    )

}
