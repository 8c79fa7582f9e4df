/*
 * Renders a bottom-sheet panel where the user picks a duration tab and presses a resume button,
 * which reports the choice once the sheet's exit begins. The selected tab index lives in saveable
 * state inside this composable. The number of tabs shown and the header height follow the window
 * width class read from LocalWindowSizeClass. Each tab is drawn by rememberFourTabs, which reads
 * and writes that shared index. On every composition the index is turned into a boolean and
 * written to shouldResume; the button then hides the keyboard, clears focus, sets visibleState's
 * target to false and, after 400 ms, passes that same boolean to submitOnClick.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradavo.peopleui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Animated content of the internet access resume sheet: a white, rounded box aligned to the
 * bottom start that holds a full-width card with rounded top corners.
 *
 * @param focusManager Used to manage focus, cleared after interaction.
 * @param keyboardController Used to hide the software keyboard.
 * @param visibleState The state controlling the visibility animation of the bottom sheet.
 * @param coroutineScope Used to launch the delayed submit.
 * @param onDismiss Callback invoked to dismiss the bottom sheet.
 * @param primaryColor The primary color used for styling.
 * @param submitOnClick Callback invoked when the "Resume" button is clicked.
 * @param shouldResume State holding the selection passed to [submitOnClick].
 */
@Composable
internal fun AnimatedVisibilityScope.InternetAccessResumeUiAnimatedContent(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
    primaryColor: Color,
    submitOnClick: (Boolean) -> Unit,
    shouldResume: MutableState<Boolean>,
) {
    // The paneTitle semantics gives accessibility services a name to announce for this pane; the
    // white rounded background sits behind the card.
    Box(modifier = Modifier.wrapContentSize(Alignment.BottomStart)
        .background(
            color = colorResource(id = R.color.white),
            shape = RoundedCornerShape(16.dp)
    ).semantics { paneTitle = "Internet access resume" }, contentAlignment = Alignment.TopStart) {

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // Read once here and reused both for the header height and for the number of tabs.
            val screenSizeClass = LocalWindowSizeClass.current.widthSizeClass
            // The focused tab background is the primary color at 10% alpha; the unfocused one is transparent.
            val focusedColor = primaryColor.copy(alpha = 0.1f)
            val unfocusedColor = Color.Transparent

            Column(
                modifier = Modifier
                    .padding(WindowInsets.ime
                    .add(WindowInsets.navigationBars).asPaddingValues())
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.padding(PaddingValues(4.dp)))

                // The two Medium-or-not cases are used only when heightOfWindow picks this value.
                // On Medium the height is four times sizing.xxLargeIcon (e.g. 4 × 48 = 192.dp).
                // Any other class, including Expanded, gives four times sizing.extraLargeIcon.
                val heightOfSmallWindow = if (LocalWindowSizeClass.current.widthSizeClass == WindowWidthSizeClass.Medium) {
                    (sizing.xxLargeIcon.value * 4).dp
                } else {
                    (sizing.extraLargeIcon.value * 4).dp
                }

                // Compact, and any class not listed, gets Dp.Unspecified, so Modifier.height sets
                // no fixed height and the header takes its content's height.
                val heightOfWindow = when (screenSizeClass) {
                    WindowWidthSizeClass.Medium -> heightOfSmallWindow
                    WindowWidthSizeClass.Expanded -> heightOfSmallWindow
                    else -> Dp.Unspecified
                }

                TitleXSmallAndBodyXSmallAndIconCloseButton(
                    title = stringResource(R.string.resume_internet_access),
                    modifier = Modifier.height(heightOfWindow)
                    .fillMaxWidth(),
                    primaryColor = primaryColor.toArgb(),
                    onClickCloseIcon = onDismiss,
                )

                // rememberSaveable keeps the selected index across recomposition and configuration
                // changes such as rotation, starting at tab 0.
                val selectedTabIndex = rememberSaveable { mutableStateOf(0) }
                val visibleTabCount = when (screenSizeClass) {
                    WindowWidthSizeClass.Compact -> 2
                    WindowWidthSizeClass.Medium -> 3
                    else -> 4
                }
                // Keeps the index within the tabs shown now. For example, index 3 picked on an
                // Expanded width becomes 0 after switching to Compact, where visibleTabCount is 2.
                if (selectedTabIndex.value >= visibleTabCount) selectedTabIndex.value = 0

                Row(horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier.fillMaxWidth()
                        .padding(WindowInsets.systemBars.asPaddingValues())
                ) {

                    // Labels are looked up by tab index, so this list needs at least four entries
                    // because the widest branch below passes index 3.
                    val buttonDurations = listOf(
                        "30m",
                        "1hr",
                        "8hrs",
                        "All"
                    )

                    // The number of visible tabs depends on width: two on Compact, three on
                    // Medium, all four otherwise. A selection on a tab that a narrower width no
                    // longer shows falls back to the first tab.
                    when (screenSizeClass) {
                        // Each branch passes indices from 0 up to visibleTabCount minus one,
                        // matching the reset check above.
                        WindowWidthSizeClass.Compact -> {
                            listOf(0, 1).forEach {
                                rememberFourTabs(selectedTabIndex, focusedColor, unfocusedColor, it, buttonDurations, focusManager)
                            }
                        }
                        WindowWidthSizeClass.Medium -> {
                            listOf(0, 1, 2).forEach {
                                rememberFourTabs(selectedTabIndex, focusedColor, unfocusedColor, it, buttonDurations, focusManager)
                            }
                        }
                        else -> {
                            listOf(0, 1, 2, 3).forEach {
                                rememberFourTabs(selectedTabIndex, focusedColor, unfocusedColor, it, buttonDurations, focusManager)
                            }
                        }
                    }
                }

                // Holds the resume button under the tabs, padded by the theme's small spacing.
                Column(verticalArrangement = Arrangement.Bottom, modifier = Modifier
                    .padding(MaterialTheme.spacing.small)
                    .wrapContentSize(Alignment.BottomCenter)) {

                    // Only index 3 maps to true. That tab is shown only when the width class is
                    // neither Compact nor Medium, so on narrower widths the value is always false.
                    val shouldPause = if (selectedTabIndex.value == 3) {
                        true
                    } else {
                        false
                    }

                    // Written on every recomposition, so the caller's state follows the current
                    // tab before any click.
                    shouldResume.value = shouldPause

                    Spacer(modifier = Modifier.padding(PaddingValues(4.dp)))

                    // mergeDescendants folds the Text label into the button's semantics node, so
                    // accessibility treats it as one element with this description.
                    Button(modifier = Modifier.semantics(mergeDescendants = true) {

                        contentDescription = "Resume button"

                    }.fillMaxWidth().padding(WindowInsets.navigationBars.asPaddingValues()).heightIn(min = 48.dp),

                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF7806D3), // Purple
                            contentColor = colorResource(id = R.color.white)
                        ), shape = RoundedCornerShape(20.dp), onClick = {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                            if (!visibleState.targetState) return@Button
                            visibleState.targetState = false

                            coroutineScope.launch {
                                // The targetState check above returns early once the exit is
                                // already requested, so repeated taps launch only one submit. The
                                // delay gives the exit transition, started by setting targetState
                                // to false, time to run before submitOnClick is called.
                                delay(400)
                                // shouldPause is the value captured when this click lambda was
                                // built during composition, so the tab selected at that point is
                                // reported.
                                submitOnClick(shouldPause)
                            }

                        }) {

                        // The button label comes from a string resource and uses the theme's
                        // bodyLarge style.
                        Text(text = stringResource(R.string.resume), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}

/**
 * Draws the single tab at index i as a transparent TextButton. The selected tab gets focusedColor
 * behind it; other tabs get unfocusedColor. Tapping a different tab writes i to the shared
 * selectedTabIndex and clears focus. That change recomposes the caller, which recolors the tabs
 * and recomputes the value sent on resume.
 */
@Composable
private fun rememberFourTabs(selectedTabIndex: MutableState<Int>, focusedColor: Color, unfocusedColor: Color, i: Int, buttonDurations: List<String>, focusManager: FocusManager) {
    // no scaling in previews
    val buttonModifier =
        if (LocalInspectionMode.current) {
            // In inspection mode, used by previews, the scale step is omitted. The runtime
            // modifier below scales the selected tab to 1.1 and leaves the others at 1.
            Modifier
                .background(
                    color = if (i == selectedTabIndex.value) focusedColor else unfocusedColor
                )
                .wrapContentSize(Alignment.Center)
        } else {
            Modifier
                .background(
                    color = if (i == selectedTabIndex.value) focusedColor else unfocusedColor
                )
                .wrapContentSize(Alignment.Center)
                .scale(if (i == selectedTabIndex.value) 1.1f else 1f)
        }

    // This custom accessibility action repeats the button's own click logic under a label naming
    // the duration. Returning true reports the action as handled, even when tab i was already
    // selected and nothing changes.
    TextButton(modifier = buttonModifier.semantics(mergeDescendants = true) {
        onClick(label = "Click to select ${buttonDurations[i]}") {
            if (selectedTabIndex.value == i) {
                return@onClick true
            }

            selectedTabIndex.value = i

            focusManager.clearFocus()

            true
        }
    }, colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = colorResource(id = R.color.white)
    ), onClick = {
        if (selectedTabIndex.value == i) {
            // Tapping the tab that is already selected returns here, leaving both the index and
            // focus unchanged.
            return@TextButton
        }

        selectedTabIndex.value = i

        focusManager.clearFocus()
    }
    ) {
        Column {
            // The label color is set to black in its text style, which takes precedence over the
            // white contentColor passed to the button colors above.
            Text(text = buttonDurations[i], modifier = Modifier, style = MaterialTheme.typography.titleLarge.copy(color = Color.Black))
        }
    }
}
