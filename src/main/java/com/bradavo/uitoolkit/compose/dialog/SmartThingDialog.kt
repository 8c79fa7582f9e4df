/*
 * Shows a modal card dialog with a title, a centered message, a link line and one positive button,
 * and delays the positive callback. SmartThingDialog builds the layout and routes both the button
 * and the dialog's dismiss request to dismissDialog. The two share a remembered
 * MutableTransitionState, whose targetState flips to false on the first dismiss, and a
 * composition-bound coroutine scope that runs the callback after animationDuration. The preview
 * renders the dialog with fixed sample strings.
 */
package com.bradavo.uitoolkit.compose.dialog

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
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
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DialogPositiveButton
import com.bradavo.uitoolkit.compose.basic.DialogTitle
import com.bradavo.uitoolkit.compose.basic.LinkingTextSmartThing
import com.bradavo.uitoolkit.compose.uiThemes.black_600
import com.bradavo.uitoolkit.compose.uiThemes.lines
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Milliseconds waited between the first dismiss and the callback; only dismissDialog reads it.
 */
private const val animationDuration = 400L

@Composable
fun SmartThingDialog(
    title: String,
    message: String,
    linkingText: String,
    positiveButtonText: String,
    primaryColor: Color = colorResource(R.color.primary),
    onPositiveClick: () -> Unit,
    onLinkClick: () -> Unit = {}
) {
    // Starts true and is read by dismissDialog as a one-shot guard; remember keeps it across
    // recompositions, so a later tap sees the false value set by an earlier one.
    val visibleState = remember { MutableTransitionState(true) }

    // Mark the dialog visible once it enters the composition
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }

    // Tied to this composable's lifetime: if the dialog leaves composition within the 400 ms wait,
    // the pending launch is cancelled and onPositiveClick does not run.
    val coroutineScope = rememberCoroutineScope()

    // Back press and outside taps are turned off in the properties, so they do not raise the
    // dismiss request; any request that does arrive goes through the same guarded path as the
    // button. usePlatformDefaultWidth set to false lets the card span the window width, less its
    // 15 dp padding.
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onPositiveClick) },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {


        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(15.dp)
                .clip(RoundedCornerShape(10.dp))
                .semantics(mergeDescendants = false) {
                    // Exposes the test tags set further down as resource ids, so UI Automator
                    // tests can find them.
                    testTagsAsResourceId = true
                },
            colors = CardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            )
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(15.dp))

                DialogTitle(title)

                // stringResource is composable, so it is read here during composition; the string
                // becomes the message's test tag, not visible text.
                val mesId = stringResource(id = R.string.alert_msg_txt)
                Text(
                    text = message,
                    modifier = Modifier
                        .padding(start = 18.dp, top = 5.dp, end = 18.dp, bottom = 0.dp)
                        .semantics(mergeDescendants = false) {
                            testTag = mesId
                        },
                    color = black_600,
                    fontSize = 16.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(10.dp))

                // Arguments are positional, so their order must match LinkingTextSmartThing's
                // parameters; onLinkClick defaults to a no-op.
                LinkingTextSmartThing(
                    primaryColor,
                    linkingText,
                    stringResource(id = R.string.link_txt),
                    onLinkClick
                )

                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = lines
                )

                // Min intrinsic height together with weight(1f) on the single button makes the
                // button fill the row's full width at its natural height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {

                    DialogPositiveButton(
                        positiveButtonText,
                        primaryColor,
                        stringResource(id = R.string.alert_positive_btn),
                        Modifier.weight(1f),
                        { dismissDialog(visibleState, coroutineScope, onPositiveClick) }
                    )
                }
            }
        }


    }
}

/**
 * Hides the dialog first, then calls onDismiss 400 ms later on the composition's scope. A second
 * tap inside that window is ignored, so onDismiss runs once.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Example: taps at 0 ms and 100 ms; the first sets targetState to false and schedules the
    // callback for 400 ms, the second returns here, so only one launch exists.
    if (!visibleState.targetState) return
    // Mark the dialog as hidden
    visibleState.targetState = false

    // Call onDismiss after animationDuration has passed
    coroutineScope.launch {
        // delay suspends without blocking, so the UI keeps drawing during the wait; it also throws
        // on cancellation, which skips onDismiss.
        delay(animationDuration)
        onDismiss()
    }
}

@Preview(showBackground = true)
@Composable
fun SmartThingDialogPreview() {
    // primaryColor is left at its default, so the preview resolves R.color.primary from resources.
    SmartThingDialog(
        title = "CommandIQ",
        message = "Please install SmartThings app and set up SmartThings Hub from Google Play Store",
        linkingText = "CommandWorx",
        positiveButtonText = "Ok",
        onPositiveClick = {},
        onLinkClick = {}
    )
}
