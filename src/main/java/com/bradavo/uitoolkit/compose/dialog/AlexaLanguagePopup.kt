/*
 * Shows a dialog pinned to the bottom of the screen that lists five language labels. It slides up
 * when it opens and slides down when it closes. Tapping a row reports that row's index and then
 * dismisses the dialog. One remembered MutableTransitionState drives both slides. Both the row
 * taps and the dialog's dismiss request go through dismissDialog, which sets that state to false
 * and calls onDismiss only after a delay equal to the slide length.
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
import com.bradavo.uitoolkit.compose.basic.CaptionWithRightArrow
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Used by the tween specs as Int milliseconds and by the delay in dismissDialog as a Long, so the
 * wait before onDismiss always matches the slide length.
 */
private const val animationDuration = 400L

@Composable
fun AlexaLanguagePopup(
    onDismiss: () -> Unit,
    onLanguageSelection: (Int) -> Unit = {},
) {
    // Starts false and is set true by the effect on first composition, so AnimatedVisibility sees
    // a change from false to true and plays the enter slide. Remembering it keeps the current
    // target across recompositions.
    val visibleState = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit) { visibleState.targetState = true }
    // dismissDialog launches its delayed onDismiss in this scope, so the scope must outlive a
    // single tap. It is cancelled if this composable leaves composition.
    val scope = rememberCoroutineScope()
    // The order here is the index passed to onLanguageSelection: 0 for the first label through 4
    // for the last.
    val languages = arrayOf(
        "United States (US)",
        "Canada (CA)",
        stringResource(R.string.french_subtext),
        stringResource(R.string.spanish_subtext),
        stringResource(R.string.german_subtext)
    )
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, scope, onDismiss) },
        properties = DialogProperties(false, false, false),
    ) {
        (LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(tween(animationDuration.toInt(), easing = LinearEasing)) { it },
            exit = slideOutVertically(tween(animationDuration.toInt(), easing = LinearEasing)) { it },
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .background(
                        colorResource(id = R.color.white),
                        RoundedCornerShape(16.dp)
                    )
                    .semantics { testTagsAsResourceId = true },
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    // The Column's click handler is empty and uses no indication, so taps on the
                    // card's empty areas are absorbed without a ripple.
                    val interaction = remember { MutableInteractionSource() }
                    Column(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .clickable(interactionSource = interaction, indication = null) {},
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = stringResource(id = R.string.select_language),
                            modifier = Modifier.padding(bottom = 10.dp),
                            style = TextStyle(
                                color = colorResource(id = R.color.black_600),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            )
                        )
                        languages.forEachIndexed { index, item ->
                            CaptionWithRightArrow(
                                label = item,
                                testId = ""
                            ) {
                                // The first tap sets targetState to false, so later taps during
                                // the exit slide are ignored. As a result, onLanguageSelection and
                                // onDismiss each run once per opening.
                                if (visibleState.targetState) {
                                    onLanguageSelection(index)
                                    // The selection is reported before the exit starts.
                                    dismissDialog(visibleState, scope, onDismiss)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Starts the exit animation and calls onDismiss once it has had time to finish.
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Setting the target to false starts the exit slide at once. onDismiss then waits 400 ms, so
    // the caller removes the dialog only after the slide has had time to finish.
    visibleState.targetState = false
    coroutineScope.launch {
        delay(animationDuration)
        onDismiss()
    }
}

@Preview
@Composable
fun AlexaLanguagePopupPreview() {
    // Rows here only play the exit slide, because onLanguageSelection defaults to an empty lambda
    // and onDismiss is a no-op.
    AlexaLanguagePopup(onDismiss = {})
}
