/*
 * Shows a bottom-anchored dialog that warns about turning off all LEDs, offering a dismiss button
 * and a connector reboot button. The composable keeps a MutableTransitionState that starts false
 * and is set true once composed, which drives the enter slide. dismissDialog sets that state back
 * to false, waits as long as the slide lasts and then calls a callback. Back press, outside tap
 * and the dismiss button all go through it with onDismiss, while the reboot button goes through it
 * with onPositiveClick.
 */
package com.bradavo.uitoolkit.compose.dialog

import android.view.Gravity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.uitoolkit.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Milliseconds used both by the enter and exit tweens (as Int) and by the delay in dismissDialog
 * (as Long), so the callback waits exactly one slide: 400 ms of slide, then the callback at 400
 * ms.
 */
private const val animationDuration = 400L

/**
 * primaryColor tints the icon and the title. Each callback runs only after the exit slide has had
 * time to finish, and one dismissal yields at most one callback, since dismissDialog ignores calls
 * once the target is false. The opt-in is needed for testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LedConfirmationBottomDialog(
    primaryColor: Color,
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    // The state is created with false, so the effect below starts the enter slide.
    // dismissDialog flips it to false to start the exit.
    val visibleState = remember { MutableTransitionState(false) }

    // Keyed on Unit, so it runs once when the dialog enters composition and recompositions do not
    // restart the slide.
    LaunchedEffect(Unit) {
        visibleState.targetState = true // When composed, start the animation to slide up
    }

    // This scope is cancelled when the composable leaves composition, so a pending delayed
    // callback is dropped if the dialog is removed before the delay ends.
    val coroutineScope = rememberCoroutineScope()
    // Read here in composable scope and used below as the content column's test tag.
    val testId = stringResource(id = R.string.close_btn_share)

    // usePlatformDefaultWidth = false lets the card's fillMaxWidth span the screen instead of the
    // platform's default dialog width. Back press and outside taps animate out before onDismiss
    // runs.
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onDismiss) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {

        // The cast expects the content view's parent to provide the dialog window, and it throws a
        // ClassCastException if it does not. Gravity.BOTTOM pins the window to the bottom edge,
        // and the slide offsets `{ it }` below equal the card's full height, so it enters from
        // below that edge and leaves past it.
        val view = LocalView.current
        val window = (view.parent as DialogWindowProvider).window
        window.setGravity(Gravity.BOTTOM) // Set the window gravity to bottom

        // Use AnimatedVisibility for vertical slide animation
        androidx.compose.animation.AnimatedVisibility(visibleState = visibleState,
            enter = slideInVertically(tween(animationDuration.toInt(), easing = LinearEasing)) { it },
            exit = slideOutVertically(tween(animationDuration.toInt(), easing = LinearEasing)) { it }) {

            // Inside the AnimatedVisibility block
            Card(modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxWidth()
                .padding(vertical = 16.dp, horizontal = 16.dp), // Padding around the Card
                elevation = CardDefaults.cardElevation(8.dp),
                colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.card_dialog_bg)),
                shape = RoundedCornerShape(
                    bottomStart = 16.dp,
                    bottomEnd = 16.dp,
                    topEnd = 0.dp,
                    topStart = 0.dp
                )) {
                // testTagsAsResourceId on the enclosing Card exposes this column's tag as a
                // resource id for UI tests.
                Column(
                    modifier = Modifier
                        .semantics { testTag = testId }
                        .fillMaxWidth()
                        .padding(all = 16.dp), horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Exclamation Icon
                    Image(
                        painter = painterResource(id = R.drawable.ic_exclamation_triangle),
                        contentDescription = "Exclamation Icon",
                        colorFilter = ColorFilter.tint(primaryColor)
                    )

                    // Spacer between Icon & Title
                    Spacer(modifier = Modifier.height(8.dp))

                    // Title
                    Text(
                        text = stringResource(id = R.string.turn_off_all_leds),
                        color = primaryColor,
                        style = resTypography.labelLarge
                    )

                    // Spacer between Title & Message
                    Spacer(modifier = Modifier.height(16.dp))


                    // Warning message, split into three parts
                    Text(
                        text = stringResource(id = R.string.turn_off_all_leds_message_part1),
                        color = colorResource(id = R.color.component_subtitle_color),
                        style = resTypography.bodyLarge,
                        textAlign = TextAlign.Center,
                    )


                    // Only this middle part uses the error color. It is placed at the column's
                    // start, and TextAlign.Center centres wrapped lines within the text's own
                    // width.
                    Text(
                        text = stringResource(id = R.string.turn_off_all_leds_message_part2),
                        color = colorResource(id = R.color.error_text_color),
                        style = resTypography.bodyLarge,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.Start)
                    )

                    // Same alignment as the middle part but in the subtitle color, so only the
                    // middle part stands out.
                    Text(
                        text = stringResource(id = R.string.turn_off_all_leds_message_part3),
                        color = colorResource(id = R.color.component_subtitle_color),
                        style = resTypography.bodyLarge,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.Start)
                    )

                    // The gap separates the three-part warning from the closing paragraph about
                    // re-establishing LED state.
                    Spacer(modifier = Modifier.height(16.dp))

                    // Main Summary Paragraph 2
                    Text(
                        text = stringResource(id = R.string.reestablish_led_stats),
                        color = colorResource(id = R.color.component_title_color),
                        style = resTypography.bodyLarge,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )

                    // Spacer between Summary & buttons
                    Spacer(modifier = Modifier.height(24.dp))

                    // "Dismiss" and "Connector Reboot" buttons with spacing between them
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp) // Spacing between buttons
                    ) {

                        // weight(1f) on both buttons splits the row width evenly after the 16 dp
                        // gap. The empty subtitle and -1 icon are passed through to SwitchButton
                        // unchanged.
                        SwitchButton(switchBtnSubtitle = "",
                            switchBtnTitle = stringResource(R.string.dismiss),
                            textColor = colorResource(id = R.color.component_title_color),
                            backgroundColor = colorResource(id = R.color.user_switch_btn_bg_color),
                            textAlign = TextAlign.Center,
                            switchBtnIcon = -1,
                            iconColor = colorResource(id = R.color.component_title_color),
                            modifier = Modifier
                                .weight(1f)
                                .testable("dismiss_dialog_led"),
                            onClick = { dismissDialog(visibleState, coroutineScope, onDismiss) })


                        // This button also slides the dialog out first and then calls
                        // onPositiveClick instead of onDismiss, so a caller gets exactly one of
                        // the two callbacks.
                        SwitchButton(modifier = Modifier
                            .weight(1f)
                            .testable("connector_reboot_led"),
                            switchBtnSubtitle = "",
                            switchBtnTitle = stringResource(id = R.string.connector_reboot),
                            textColor = colorResource(id = R.color.component_title_color),
                            textAlign = TextAlign.Center,
                            switchBtnIcon = -1,
                            iconColor = colorResource(id = R.color.component_title_color),
                            backgroundColor = colorResource(id = R.color.user_switch_btn_bg_color),
                            onClick = { dismissDialog(visibleState, coroutineScope, onPositiveClick) })
                    }

                }

            }
        }

    }
}

/**
 * Starts the exit slide at once and defers the callback until the slide has run its length.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    // A repeat call, such as a double tap or a back press during the exit, returns here and
    // launches no second callback. A call made before the enter effect has set the target to true
    // also returns without dismissing.
    if (!visibleState.targetState) return
    visibleState.targetState =
        false  // When the dialog is dismissed, start the animation to slide down
    // If the callback removes the dialog, running it only after the delay keeps the exit slide
    // from being cut off mid-way.
    coroutineScope.launch {
        delay(animationDuration) // Wait for the animation to complete
        onDismiss()
    }
}




/**
 * Renders the dialog with the error color as primary and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun LedConfirmationBottomDialogPreview() {
    LedConfirmationBottomDialog(
        colorResource(id = R.color.error_text_color), onDismiss = {}, onPositiveClick = {})

}
