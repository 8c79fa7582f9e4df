/*
 * Shows a dialog pinned to the bottom of the screen that lists troubleshooting steps and a legend
 * of colored system lights. It slides in from below and slides out again before it reports that it
 * closed. The composable holds a MutableTransitionState that starts hidden and is switched to
 * visible by a LaunchedEffect. A back press, a tap outside and the close button all go through
 * dismissDialog. That function hides the sheet, waits for the exit slide to end, then calls
 * onDismiss, so the caller removes the dialog only after the animation has played.
 */
package com.bradavo.home.compose

import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.basic.onboard.SystemLightWithText
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Length in milliseconds shared by both slide tweens and the dismiss delay, which keeps them in
 * step. For example, with 400 the exit slide takes 400 ms and onDismiss fires 400 ms after the
 * dismiss starts.
 */
private val animationDuration = 400L

/**
 * Show troubleshooting info to user
 * @param primaryColor  the color applied to the close button of the dialog
 * @param onDismiss Gives a callback that the dialog is closed
 */
@Composable
fun TroubleShootingPopupWindow(
	primaryColor: Color,
	onDismiss: () -> Unit,
) {
	// Starting at false, the effect below sets the target to true, so the sheet slides in on
	// first display.
	val visibleState = remember { MutableTransitionState(false) }
	// LaunchedEffect with the key Unit runs once when the composable enters composition, not on
	// each recomposition, so the target is set to visible only once.
	LaunchedEffect(Unit) {
		visibleState.targetState = true
	}
	// This scope is tied to this composable, so if the composable leaves composition before the
	// delay ends, the pending onDismiss call is cancelled with it.
	val coroutineScope = rememberCoroutineScope()
	// With default DialogProperties, both back presses and taps outside arrive here. Turning off
	// usePlatformDefaultWidth lets the content span the full screen width.
	Dialog(onDismissRequest = {
		dismissDialog(
			visibleState = visibleState,
			coroutineScope = coroutineScope,
			onDismiss = onDismiss
		)
	}, properties = DialogProperties(usePlatformDefaultWidth = false)) {
		(LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)
		// The dialog window's gravity is set to bottom just above, so the sheet rests against the
		// bottom edge of the screen.
		AnimatedVisibility(
			enter = slideInVertically(animationSpec = tween(animationDuration.toInt(), easing = LinearEasing)) {
				// Returning the full content height as the start offset makes the sheet begin one
				// full height below its resting place. On exit the same value moves it back out of
				// view.
				it
			},
			exit = slideOutVertically(animationSpec = tween(animationDuration.toInt(), easing = LinearEasing)) {
				it
			},
			visibleState = visibleState
		) {
			// Setting testTagsAsResourceId exposes Compose test tags as resource ids to UI
			// automation. With mergeDescendants set to false, the children stay separate
			// accessibility nodes.
			Box(
				modifier = Modifier
					.wrapContentSize(Alignment.BottomStart)
					.background(
						colorResource(id = com.bradavo.uitoolkit.R.color.white),
						shape = RoundedCornerShape(16.dp)
					)
					.semantics(mergeDescendants = false) {
						testTagsAsResourceId = true
					}
			) {
				// Only the top corners are rounded because the bottom edge sits against the screen
				// edge. All four card colors are white, so every text below sets its own color.
				Card(
					modifier = Modifier
						.fillMaxWidth(),
					shape = RoundedCornerShape(
						topStart = 18.dp, topEnd = 18.dp
					),
					colors = CardColors(
						containerColor = colorResource(id = R.color.white),
						contentColor = colorResource(id = R.color.white),
						disabledContainerColor = colorResource(id = R.color.white),
						disabledContentColor = colorResource(id = R.color.white)
					)
				) {
					// The padding is applied before the scroll modifier, so it stays fixed while
					// the content scrolls. On short screens the list scrolls instead of being
					// clipped.
					Column(
						modifier = Modifier
							.padding(16.dp)
							.verticalScroll(rememberScrollState())
					) {
						Spacer(modifier = Modifier.height(20.dp))
						Text(
							text = stringResource(R.string.troubleshootin),
							modifier = Modifier
								.fillMaxWidth()
								.padding(horizontal = 15.dp),
							color = colorResource(id = R.color.black_600),
							textAlign = TextAlign.Center,
							style = TextStyle(
								fontSize = 20.sp,
								fontWeight = FontWeight.W400,
								fontFamily = openSans
							)
						)
						Spacer(modifier = Modifier.height(16.dp))
						// The step number is added in code rather than in the string resource. The
						// second argument is the text color.
						NormalTextComponent(
							text = "1. " + stringResource(R.string.troubleshootin_1),
							colorResource(id = R.color.black_400)
						)
						Spacer(modifier = Modifier.height(16.dp))
						NormalTextComponent(
							text = "2. " + stringResource(R.string.troubleshootin_2),
							colorResource(id = R.color.black_400)
						)
						Spacer(modifier = Modifier.height(20.dp))
						Text(
							text = stringResource(R.string.system_light),
							modifier = Modifier
								.fillMaxWidth()
								.padding(horizontal = 15.dp),
							color = colorResource(id = R.color.black_600),
							textAlign = TextAlign.Center,
							style = TextStyle(
								fontSize = 15.sp,
								fontWeight = FontWeight.W400,
								fontFamily = openSans
							)
						)
						Spacer(modifier = Modifier.height(16.dp))
						// Each light pairs a description string with a circle color. The order is
						// green, orange, red, then blue, matching system_light_1 through
						// system_light_4.
						SystemLightWithText(
							text = stringResource(R.string.system_light_1),
							circleColor = colorResource(R.color.green_trouble)
						)
						Spacer(modifier = Modifier.height(16.dp))
						SystemLightWithText(
							text = stringResource(R.string.system_light_2),
							circleColor = colorResource(R.color.orange_trouble)
						)
						Spacer(modifier = Modifier.height(16.dp))
						SystemLightWithText(
							text = stringResource(R.string.system_light_3),
							circleColor = colorResource(R.color.red_trouble)
						)
						Spacer(modifier = Modifier.height(16.dp))
						SystemLightWithText(
							text = stringResource(R.string.system_light_4),
							circleColor = colorResource(R.color.blue_trouble)
						)
						Spacer(modifier = Modifier.height(5.dp))
						Text(
							text = stringResource(R.string.troubleshootin_contact),
							modifier = Modifier
								.fillMaxWidth()
								.padding(horizontal = 15.dp),
							color = colorResource(id = R.color.black_400),
							textAlign = TextAlign.Justify,
							style = TextStyle(
								fontSize = 15.sp,
								fontWeight = FontWeight.W400,
								fontFamily = openSans
							)
						)
						Spacer(modifier = Modifier.height(30.dp))
						Box(
							modifier = Modifier
								.fillMaxWidth()
						) {
							// The cancel string is passed as the button's test id. The trailing
							// lambda handles the click.
							PopUpCancelBtn(
								primaryColor = primaryColor,
								label = stringResource(id = com.bradavo.uitoolkit.R.string.close),
								cancelBtnTestId = stringResource(id = R.string.cancel),
							) {
								// A repeated tap during the exit slide is ignored, so onDismiss
								// runs once.
								dismissDialog(
									visibleState = visibleState,
									coroutineScope = coroutineScope,
									onDismiss = onDismiss
								)
							}
						}
						Spacer(modifier = Modifier.height(20.dp))
					}
				}
			}
		}

	}

}

/**
 * Close dialog helper function
 * @param visibleState  Used to toggle the dialog
 * @param coroutineScope scope that runs the delayed dismiss callback
 * @param onDismiss Gives a callback that the dialog is closed
 */
private fun dismissDialog(
	visibleState: MutableTransitionState<Boolean>,
	coroutineScope: CoroutineScope,
	onDismiss: () -> Unit
) {
	// If the target is already hidden, the call returns without doing anything. That covers a
	// dismiss that is already running, and also any request made before the LaunchedEffect has
	// asked for the sheet to show.
	if (!visibleState.targetState) return
	// Changing the target to false starts the exit slide in AnimatedVisibility.
	visibleState.targetState = false
	coroutineScope.launch {
		// Waiting the same duration as the tween means the caller's removal of the dialog doesn't
		// cut the slide short.
		delay(animationDuration)
		onDismiss()
	}
}

/**
 * The onDismiss here is empty, so in the preview a dismiss plays only the exit slide and nothing
 * removes the dialog.
 */
@Preview
@Composable
fun TroubleShootingPopupWindowPreview() {
	TroubleShootingPopupWindow(
		primaryColor = colorResource(R.color.orange_trouble), onDismiss = {
		})
}
