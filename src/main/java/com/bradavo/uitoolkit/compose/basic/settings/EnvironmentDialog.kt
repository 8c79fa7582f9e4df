package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import com.bradavo.uitoolkit.compose.basic.DialogNegativeButton
import com.bradavo.uitoolkit.compose.basic.DialogPositiveButton
import com.bradavo.uitoolkit.compose.basic.DialogTitle
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.onboard.RadioButtonList
import com.bradavo.uitoolkit.compose.uiThemes.lines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Composable function to display a dialog with a title, a list of selectable options, and action buttons.
 *
 * @param title Title of the dialog.
 * @param message Message of the dialog; not shown.
 * @param positiveButtonText Text for the positive button.
 * @param negativeButtonText Text for the negative button. If empty, the negative button is hidden.
 * @param primaryColor Color of the dialog.
 * @param onPositiveClick Callback invoked when the positive button is clicked or the dialog is dismissed.
 * @param onNegativeClick Callback invoked when the negative button is clicked.
 * @param options Options shown in the list.
 * @param selectedOption Currently selected option.
 * @param onOptionSelected Callback invoked when an option is chosen.
 */
@Composable
fun EnvironmentDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String = "",
    primaryColor :Color = colorResource(id = R.color.primary),
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // State for managing the dialog visibility with animation
    val state = remember { MutableTransitionState(true) }
    // The state is created already true, so setting targetState to true again changes nothing on
    // the first composition. Keyed on Unit, this runs once for the dialog's lifetime.
    LaunchedEffect(Unit) {
        state.apply {
            targetState = true
        }
    }
    // The scope is tied to this composition, so a pending delayed callback is cancelled if the
    // dialog leaves composition before animationDuration ends.
    val coroutineScope = rememberCoroutineScope()

    // Back press and outside taps are both disabled, so the dialog closes only through its
    // buttons. If those flags are turned back on, onDismissRequest treats the dismissal as a
    // positive click, not a negative one.
    Dialog(
        onDismissRequest = { dismissDialog(state, coroutineScope) { onPositiveClick() } },
        properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false, usePlatformDefaultWidth = false)
    ) {
        // Every card color, including content color, is white; text inside relies on colors set by
        // the child composables.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(15.dp)
                .clip(RoundedCornerShape(10.dp))
                .semantics { testTagsAsResourceId = true },
            colors = CardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            )
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(15.dp))

                // Title composable
                DialogTitle(label = title)
                // Divider line
                DividerView()
                // Scrollable list of options
                Box(
                    modifier = Modifier.padding(start = 40.dp, end = 20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The list grows with its content up to 300.dp and scrolls beyond that; an
                    // empty options list shows no rows.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 300.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Items have no explicit key, so each row's remembered interaction source
                        // is tied to its position; reordering options moves that state with the
                        // index rather than the value.
                        items(options) { option ->
                            val interactionSource = remember { MutableInteractionSource() }

                            // The whole row is clickable, not only the radio control, and reports
                            // the same option as RadioButtonList does.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null // Disable default indication (background)
                                    ) {
                                        // Selection is not held here: the caller must feed the
                                        // chosen value back through selectedOption for the radio
                                        // state to change.
                                        onOptionSelected(option) // Update the selected option
                                    }
                                    .padding(vertical = 8.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButtonList(
                                    primaryColor = primaryColor,
                                    option,
                                    selectedOption,
                                    onOptionSelected
                                )
                            }
                        }
                    }
                }
                // Divider line above the buttons
                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = lines
                )
                // Row containing the positive and negative buttons
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Negative button, shown only if negativeButtonText is not empty
                    if (negativeButtonText.isNotEmpty()) {
                        // With no negative button, the positive button's weight of 1 lets it fill
                        // the full row width.
                        DialogNegativeButton(
                            label = negativeButtonText,
                            primaryColor = primaryColor,
                            negativeBtnTestId = stringResource(id = R.string.alert_negative_btn),
                            modifier = Modifier.weight(1f),
                            onPositiveButtonClick = { dismissDialog(state, coroutineScope) { onNegativeClick() } }
                        )
                        // The divider is placed only together with the negative button, so a lone
                        // positive button has no separator beside it.
                        VerticalDivider(
                            modifier = Modifier.width(1.dp),
                            color = lines
                        )
                    }
                    // Positive button
                    DialogPositiveButton(
                        label = positiveButtonText,
                        primaryColor = primaryColor,
                        positiveBtnTestId = stringResource(id = R.string.alert_positive_btn),
                        modifier = Modifier.weight(1f),
                        onPositiveButtonClick = { dismissDialog(state, coroutineScope) { onPositiveClick() } }
                    )
                }
            }
        }
    }
}

/**
 * Delay in milliseconds between starting the hide and invoking the dismiss callback; 400L waits
 * 0.4 s.
 */
private val animationDuration = 400L

/**
 * Sets the transition target to hidden first, then runs the callback only after animationDuration
 * has passed. Any exit animation observing visibleState gets that long to play before the caller
 * removes the dialog. A call made while a dismissal is still pending is ignored, so two quick taps
 * invoke the callback once.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    if (!visibleState.targetState) return
    // Flipping the target before the delay lets the hide begin at once instead of after the wait.
    visibleState.targetState = false
    coroutineScope.launch {
        delay(animationDuration)
        onDismiss()
        visibleState.targetState = true
    }
}

@Preview(showBackground = true)
@Composable
fun EnvironmentDialogPreview() {
    // Sample values used only for the preview.
    val options = listOf("Development", "Staging", "Production", "Testing")

    val selectedOption = "Staging"

    // The selected value is moved to the front of the list, so the list order differs from
    // options; with "Staging" selected the rows read Staging, Development, Production, Testing.
    EnvironmentDialog(
        title = "Select Options",
        message = "",
        positiveButtonText = "yes",
        negativeButtonText = "No",
        primaryColor = Color(0xFF6200EE),
        onPositiveClick = { println("Positive Clicked") },
        onNegativeClick = { println("Negative Clicked") },
        options = listOf(selectedOption) + options.filter { it != selectedOption },
        selectedOption = selectedOption,
        onOptionSelected = { selected ->
            println("Selected: $selected")
        }
    )
}
