/*
 * Shows a bottom-anchored dialog where the user picks how to set up a router, then reports the
 * choice through submitOnClick. Both option rows write three pieces of remembered state: the
 * chosen label, a flow number and the step label. The Next button submits the flow number and step
 * label only after an option has been picked. The step label also drives the small caption and
 * progress bar at the bottom. Dismissal from the back gesture, an outside tap or the close icon
 * always goes through dismissDialog, which plays the slide-out and only then calls onDismiss.
 */
package com.bradavo.home.compose

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.home.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Used by the enter tween, the exit tween and the delay in dismissDialog, so all three change
 * together and onDismiss still fires after the slide-out ends.
 */
private const val animationDuration = 400L

@Composable
fun SetupRouterPopupWindow(
    primaryColor: Color,
    onDismiss: () -> Unit,
    submitOnClick: (Int, String) -> Unit
) {
    var showErrorDialog = mutableStateOf(false)
    // Resolved on every composition. Only the first value of setUpnew is kept as the initial
    // nextSteps, but both labels are reassigned on later taps.
    var setUpnew = stringResource(id = R.string.step_1_of_6)
    var setupExisting = stringResource(id = R.string.step_1_of_7)

    // Stays null until either option row is tapped, and the Next button checks it to decide
    // whether to submit. It holds the tapped label, but only its null-ness is read.
    val selectedOption = remember { mutableStateOf<String?>(null) }
    // 1 means a new router and 2 means replacing an existing one. It is the first argument to
    // submitOnClick.
    var onboardFlow by remember { mutableIntStateOf(1) }
    // Starts as the new-router step label, so the caption and progress bar show something before
    // any option is chosen.
    var nextSteps by remember { mutableStateOf(setUpnew) }

    // Starts hidden with target visible, so AnimatedVisibility runs the slide-in on first show.
    // dismissDialog later flips the target back to false.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    val coroutineScope = rememberCoroutineScope()


    // Turning off the platform default width lets the card span the screen width minus its own
    // padding. The outside-tap and back requests go through dismissDialog so the exit animation
    // plays first.
    Dialog(
        onDismissRequest = {
            dismissDialog(visibleState, coroutineScope, onDismiss)
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        (LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)

        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing
                )
            ) {
                // An initial offset equal to the full content height starts the card just below
                // its final spot, so it slides up into view.
                it
            },
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = animationDuration.toInt(),
                    easing = LinearEasing
                )
            ) {
                // The target offset is the full height, so on exit the card slides down out of
                // view.
                it
            }) {


            // The first padding acts as a margin outside the white rounded card, and the second
            // pads the content inside it. Swapping the order would paint white into the margin.
            // testTagsAsResourceId exposes the testTag values below as resource ids for UI tests.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp,
                            bottomStart = 8.dp,
                            bottomEnd = 8.dp
                        )
                    )
                    .padding(16.dp)
                    .semantics { testTagsAsResourceId = true },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the close icon takes the same animated dismiss path as an outside
                    // tap.
                    Image(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .clickable {
                                dismissDialog(visibleState, coroutineScope, onDismiss)
                            }
                            .testTag("x_icon_tag"),
                        painter = painterResource(id = com.bradavo.uitoolkit.R.drawable.v5_cancel_grey),
                        contentDescription = stringResource(R.string.cancel),
                    )

                    // Fills the width left after the icon, so the title is centred in that
                    // remaining space rather than across the whole card.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = R.string.setup_router),
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center,
                        color = primaryColor,
                        fontWeight = FontWeight.Bold
                    )
                }

                HorizontalDivider(
                    thickness = 1.5.dp,
                    modifier = Modifier.padding(top = 10.dp, start = 4.dp, end = 4.dp),
                    color = Color.LightGray
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                            text = stringResource(R.string.select_a_router_setup_option),
                            fontSize = 16.sp,
                            color = colorResource(R.color.black),
                            fontWeight = FontWeight.Bold
                        )

                        // Choosing this option sets flow 1 and the new-router step label.
                        OnboardEachOption(
                            optionText = stringResource(id = R.string.set_up_a_new_router),
                            { clickedOption: String ->
                                selectedOption.value = clickedOption
                                onboardFlow = 1
                                nextSteps = setUpnew
                            }
                        )

                        // Choosing this option sets flow 2 and the replace-router step label.
                        OnboardEachOption(
                            optionText = stringResource(id = R.string.replace_existing_router_with_a_new_one),
                            { clickedOption: String ->
                                selectedOption.value = clickedOption
                                onboardFlow = 2
                                nextSteps = setupExisting
                            }
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentSize()
                                .padding(top = 32.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Bottom
                        ) {

                            // If no option is chosen, Next does not call submitOnClick. Once a
                            // choice exists, the latest onboardFlow and nextSteps are passed on
                            // each tap, and the dialog itself stays open.
                            BradavoButton(
                                modifier = Modifier
                                    .padding(start = 4.dp, end = 4.dp, bottom = 16.dp)
                                    .fillMaxWidth(),
                                text = stringResource(id = R.string.next),
                                onClick = {
                                    // if option is not selected, show error dialog
                                    if (selectedOption.value == null) {
                                        showErrorDialog.value = true
                                    } else {
                                        submitOnClick(
                                            onboardFlow,
                                            nextSteps
                                        )
                                    }

                                },
                                shape = RoundedCornerShape(6.dp),
                                backgroundColor = colorResource(R.color.orange_trouble),
                                contentColor = Color.White,
                            )
                        }

                    }

                    // Recomputed on every recomposition from nextSteps, so changing the selected
                    // option moves the bar.
                    var progressCount = 0f
                    var cumulativeValue = 1
                    if (nextSteps.isNotEmpty()) { // ex: "Step 1 of 6"
                        // Reads only the single character at index 5 of the label and parses it as
                        // the current step number. For the shape in the example, "Step 1 of 6",
                        // index 5 is '1', giving 1.
                        cumulativeValue = nextSteps[5].toString().toFloat().toInt()
                    }
                    // The step number is divided by ten. For step 1 this is 1 / 10 = 0.1, so the
                    // bar is one tenth full.
                    progressCount = cumulativeValue.toFloat() / 10f

                    // The caption and bar share the same 200.dp width, so the right-aligned step
                    // text ends over the bar's right edge.
                    Text(
                        text = nextSteps,
                        modifier = Modifier.width(
                            200.dp
                        ),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Right
                    )

                    // The lambda form of progress reads progressCount when the bar draws. The clip
                    // with rounded corners plus the Round stroke cap gives the pill-shaped track.
                    LinearProgressIndicator(
                        progress = { progressCount },
                        modifier = Modifier
                            .padding(bottom = 0.dp)
                            .width(200.dp)
                            .height(6.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .testTag(tag = "progress_bar_tag"),
                        color = colorResource(R.color.orange_trouble),
                        trackColor = colorResource(R.color.grey_400),
                        strokeCap = StrokeCap.Round
                    )

                }

            }
        }

    }


}

/** One choosable setup option; a tap hands its label back. */
@Composable
private fun OnboardEachOption(optionText: String, onOptionClick: (String) -> Unit) {
    // The whole full-width row is the tap target, not just the text. The label passed in is the
    // same string handed back to onOptionClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOptionClick(optionText) }
            .padding(start = 8.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = optionText, fontSize = 15.sp, color = colorResource(R.color.black_600))
    }
}

/** Filled button used by the setup popup. */
@Composable
private fun BradavoButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    shape: Shape,
    backgroundColor: Color,
    contentColor: Color
) {
    // The height is forced to 48.dp on top of whatever modifier the caller supplies. The colours
    // map backgroundColor to the Material 3 container colour.
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = contentColor)
    ) {
        Text(text = text, fontSize = 16.sp)
    }
}

// Plays the slide-out animation, then notifies the caller once it has finished.
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Once the target is already false, later requests return here. This stops repeated taps
    // during the slide-out from launching more coroutines or calling onDismiss more than once.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        // Waits the same duration as the exit tween, so onDismiss runs after the slide-out has
        // finished. The coroutine belongs to the composable's remembered scope, which is cancelled
        // if it leaves composition first.
        delay(animationDuration)
        onDismiss()
    }
}

/**
 * Renders the dialog with no-op callbacks, so tapping Next or dismissing does nothing beyond the
 * animation.
 */
@Preview
@Composable
fun SetupRouterPopupWindowPreview() {
    SetupRouterPopupWindow(
        primaryColor = colorResource(id = R.color.orange_trouble),
        onDismiss = {},
        submitOnClick = {_, _ -> }
    )
}
