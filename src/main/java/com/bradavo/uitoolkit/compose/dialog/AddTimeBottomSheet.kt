/*
 * Shows a bottom-anchored dialog where the user edits a start and an end time, then returns the
 * pair with idx through onAddTimeLimit. Both API strings are turned into display strings once, on
 * first composition, and kept as state that the two TimePickerSection callbacks overwrite. Every
 * dismissal path goes through dismissDialog: back press or outside tap, the handle bar, and
 * cancel. dismissDialog plays the slide-out, then calls onDismiss after animationDuration. The
 * enter and exit slides share one MutableTransitionState and the same linear tween of
 * animationDuration milliseconds.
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.people.TimeLimitCancelButton
import com.bradavo.uitoolkit.compose.basic.people.TimeLimitSubmitButton
import com.bradavo.uitoolkit.compose.basic.people.TimePickerSection
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts the time-limit editor. startTimeApi and endTimeApi must match apiTimeFormat, and any value
 * that fails to parse starts its picker with an empty string. idx is not used for layout; it is
 * passed back unchanged to onAddTimeLimit.
 */
@Composable
fun AddTimeBottomSheet(
    startTimeApi: String,
    endTimeApi: String,
    is24HourFormat: Boolean,
    idx: Int,
    primaryColor: Color,
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    onAddTimeLimit: (String, String, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts false and the effect below sets it true, so the enter slide runs on first
    // composition. dismissDialog flips it to false to drive the exit slide.
    val visibleState = remember { MutableTransitionState(false) }
    // Keyed on Unit, so it runs once when the sheet enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) { visibleState.targetState = true }

    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // remember has no keys, so a later change to startTimeApi or endTimeApi while the sheet is
    // shown does not reset the edited values.
    var startTime by remember { mutableStateOf(formatTimeFromApiFormat(apiTimeFormat, displayTimeFormat, startTimeApi)) }
    var endTime by remember { mutableStateOf(formatTimeFromApiFormat(apiTimeFormat, displayTimeFormat, endTimeApi)) }

    // usePlatformDefaultWidth = false lifts the platform's dialog width limit, so fillMaxWidth
    // below can span the whole screen width.
    Dialog(
        onDismissRequest = {
            dismissDialog(visibleState, scope, onDismiss)
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Anchor the dialog window to the bottom of the screen
        (LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)

        // The offset lambda returns the content's full height, so the sheet slides in from just
        // below the bottom edge and leaves the same way. animationDuration is converted to Int
        // because tween takes milliseconds as Int.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(tween(animationDuration.toInt(), 0, LinearEasing)) { it },
            exit = slideOutVertically(tween(animationDuration.toInt(), 0, LinearEasing)) { it }
        ) {
            Box(
                Modifier.wrapContentSize(Alignment.BottomStart)
                    .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                    .semantics(mergeDescendants = false) {
                        // Exposes testTag values as resource ids, so UI automation tools outside
                        // Compose can find the nodes in this subtree.
                        testTagsAsResourceId = true
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp, 18.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    // A clickable with no indication, so tapping empty space in the sheet clears
                    // text focus and hides the keyboard without showing a ripple.
                    Column(
                        Modifier.padding(16.dp)
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null, onClick = {
                                    focusManager.clearFocus()
                                    keyboardController?.hide()
                                }
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Handle bar of 33 by 3 dp. It only reacts to taps, which dismiss through
                        // the same animated path as cancel.
                        Box(
                            Modifier.width(33.dp)
                                .height(3.dp)
                                .align(Alignment.CenterHorizontally)
                                .background(Color.Gray, RoundedCornerShape(3.dp))
                                .clickable { dismissDialog(visibleState, scope, onDismiss) }
                        )

                        Spacer(modifier = Modifier.height(30.dp))

                        Text(
                            text = stringResource(R.string.time),
                            modifier = Modifier.padding(bottom = 25.dp),
                            style = TextStyle(
                                color = colorResource(id = R.color.black_600),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            )
                        )

                        // The picker receives the current display string and reports a new one.
                        // Assigning it to startTime recomposes this section with the new value.
                        TimePickerSection(
                            apiTimeFormat,
                            displayTimeFormat,
                            is24HourFormat,
                            stringResource(R.string.start_time_rule),
                            startTime
                        ) {
                            startTime = it
                        }

                        HorizontalDivider(color = colorResource(id = R.color.grey_3))
                        Spacer(modifier = Modifier.height(25.dp))

                        TimePickerSection(
                            apiTimeFormat,
                            displayTimeFormat,
                            is24HourFormat,
                            stringResource(R.string.end_time_rule),
                            endTime
                        ) {
                            endTime = it
                        }
                        HorizontalDivider(color = colorResource(id = R.color.grey_3))
                        Spacer(modifier = Modifier.height(25.dp))

                        // No check is made here that the start time comes before the end time.
                        TimeLimitSubmitButton(
                            primaryColor,
                            stringResource(R.string.submit),
                            stringResource(R.string.submit_txt)
                        ) {
                            // The values are in displayTimeFormat, not the API format. Submit does
                            // not call dismissDialog, so the sheet stays open unless the
                            // onAddTimeLimit caller closes it.
                            onAddTimeLimit(startTime, endTime, idx)
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // Cancel uses the same animated dismissal as the handle bar and the
                        // dialog's own dismiss request.
                        TimeLimitCancelButton(
                            primaryColor,
                            stringResource(R.string.cancel),
                            stringResource(R.string.cancel_txt)
                        ) { dismissDialog(visibleState, scope, onDismiss) }
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}

// Starts the exit animation and calls onDismiss once it has had time to finish
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Once the exit has started, targetState is false, so repeated taps or back presses return
    // here. Only one delayed onDismiss is launched per open.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    // The scope comes from rememberCoroutineScope. If the sheet leaves composition before the
    // delay ends, the coroutine is cancelled and onDismiss does not run.
    coroutineScope.launch {
        // Waits a fixed time equal to the tween length (400 ms) rather than watching the
        // transition, so the two must stay in step through animationDuration.
        delay(animationDuration)
        onDismiss()
    }
}

/**
 * Converts a time string from one pattern to another. Any parse failure, a null result or any
 * exception gives "". For example, with "HHmm" in and "HH:mm aa" out, "2002" becomes "20:02"
 * followed by the default locale's PM marker.
 */
fun formatTimeFromApiFormat(
    inputFormat: SimpleDateFormat,
    outputFormat: SimpleDateFormat,
    apiTime: String
): String {
    return try {
        val parsedDate = inputFormat.parse(apiTime)
        // The Elvis covers a null parse result, and the catch covers a thrown exception. Both give
        // the same empty string.
        parsedDate?.let { outputFormat.format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}

@Composable
@Preview(showBackground = true, widthDp = 360, heightDp = 360)
fun AddTimeBottomSheetPreview() {

    // These patterns match the sample values below. "1234" is read as 12:34 and shown with the
    // locale's PM marker.
    val apiTimeFormat = SimpleDateFormat("HHmm")
    val displayTimeFormat = SimpleDateFormat("HH:mm aa")

    // The callbacks do nothing, so in the preview submit has no effect and cancel only plays the
    // exit animation.
    AddTimeBottomSheet(
        startTimeApi = "1234",
        endTimeApi = "2002",
        is24HourFormat = true,
        idx = 1,
        primaryColor = colorResource(id = R.color.error_text_color),
        apiTimeFormat = apiTimeFormat,
        displayTimeFormat = displayTimeFormat,
        onAddTimeLimit = { _, _, _ ->
        },
        onDismiss = {
        }
    )
}
/**
 * Shared by the enter and exit tweens and by the dismissal delay. It is a Long because delay takes
 * Long milliseconds.
 */
private const val animationDuration = 400L
