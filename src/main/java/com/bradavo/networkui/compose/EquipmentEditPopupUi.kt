/*
 * Shows a bottom-anchored dialog for editing a piece of equipment's name and place, which slides
 * up when it opens and down when it closes. A transition state starts hidden and a launched effect
 * switches it to visible. The outside tap, the drag handle and Cancel all go through
 * dismissDialog, which starts the exit slide and calls onDismiss only once the animation time has
 * passed. Name edits are kept in local state and passed on through onTextChanged, and place picks
 * go straight to onPlacesChanged. Submit only calls submitOnClick.
 */
package com.bradavo.networkui.compose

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.PopUpCenteredText
import com.bradavo.uitoolkit.compose.basic.PopUpDropDownMenuPlaces
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkEditTextName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Used by both slide tweens and by the delay in dismissDialog, so onDismiss fires just as the exit
 * slide ends; changing it keeps the two in step. It is a Long for delay and is converted to Int
 * for tween.
 */
private const val animationDuration = 400L

@Composable
fun EquipmentEditPopupUi(
    primaryColor: Color,
    onDismiss: () -> Unit,
    placesList: List<String>,
    onTextChanged: (String) -> Unit,
    onPlacesChanged: (String) -> Unit,
    initialValueNetworkName: String,
    initialValuePlace: String,
    submitOnClick: () -> Unit,
) {
    // The state starts at false, and the effect below sets it to true, so the popup slides in on
    // first composition.
    val visibleState = remember { MutableTransitionState(false) }
    // Keyed on Unit, so it runs once each time the popup enters composition; flipping the target
    // after the first frame is what triggers the enter slide.
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val dragHandleTestTag = stringResource(R.string.close_btn_share)
    // Seeded once from initialValueNetworkName; later changes to that parameter are ignored while
    // the popup stays composed.
    val selectedText = remember { mutableStateOf(initialValueNetworkName) }

    // Turning off the platform default width lets the card span the full screen width.
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onDismiss) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The content view's parent is cast to the dialog's window provider, so the window can be
        // pinned to the screen bottom where the vertical slide starts and ends.
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        dialogWindowProvider.window.setGravity(Gravity.BOTTOM)

        // The offset lambdas return the content's full height, so it enters from just below its
        // bottom edge and leaves the same way, linearly over 400 ms each way.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(
                animationSpec = tween(animationDuration.toInt(), 0, LinearEasing),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(animationDuration.toInt(), 0, LinearEasing),
                targetOffsetY = { it }
            )
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .background(
                        colorResource(id = R.color.white),
                        RoundedCornerShape(16.dp)
                    )
                    .semantics {
                        // Exposes the test tags below as resource ids so UI automation can find
                        // the nodes.
                        testTagsAsResourceId = true
                    }
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp, 18.dp, 0.dp, 0.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    // Tapping empty space in the form clears focus and hides the keyboard, with no
                    // ripple because indication is null.
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    focusManager.clearFocus()
                                    keyboardController?.hide()
                                }
                            )
                    ) {
                        // Drag Handle
                        Box(
                            modifier = Modifier
                                .width(33.dp)
                                .height(3.dp)
                                .align(Alignment.CenterHorizontally)
                                .background(Color.Gray, RoundedCornerShape(3.dp))
                                .semantics(mergeDescendants = false) {
                                    // The tag string was resolved earlier because stringResource
                                    // is composable and this semantics block is not.
                                    testTag = dragHandleTestTag
                                }
                                .clickable(
                                    onClick = { dismissDialog(visibleState, coroutineScope, onDismiss) }
                                )
                        )

                        Spacer(modifier = Modifier.height(20.dp))

                        PopUpCenteredText(label = stringResource(R.string.people_edit_v4))

                        Spacer(modifier = Modifier.height(10.dp))

                        NetworkEditTextName(
                            stringResource(R.string.name),
                            selectedText.value,
                            stringResource(R.string.edit_ssid),
                            onValueChange = { newText ->
                                if (newText.length < 33) {
                                    // Reached only when the new text is at most 32 characters. A
                                    // longer input, such as a 40-character paste, is dropped
                                    // whole, so the field keeps its old text and onTextChanged is
                                    // not called.
                                    selectedText.value = newText
                                    onTextChanged(newText)
                                }
                            }
                        )

                        Spacer(modifier = Modifier.height(5.dp))

                        // When initialValuePlace is empty, the first entry is shown instead, so
                        // placesList must then hold at least one item, because placesList[0] is
                        // read.
                        PopUpDropDownMenuPlaces(
                            stringResource(R.string.location_spinner),
                            initialValuePlace.ifEmpty { placesList[0] },
                            placesList,
                            onValueChange = { data -> onPlacesChanged(data) }
                        )

                        Spacer(modifier = Modifier.height(30.dp))

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(43.dp)
                        ) {
                            // Submitting does not call dismissDialog, so no exit slide starts
                            // here; closing after a submit is left to whoever handles
                            // submitOnClick.
                            PopUpSubmitBtn(
                                primaryColor,
                                stringResource(R.string.submit),
                                stringResource(R.string.submit_btn),
                                { submitOnClick() }
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(43.dp)
                        ) {
                            // Cancel uses the same animated dismissal as the drag handle and an
                            // outside tap.
                            PopUpCancelBtn(
                                false,
                                primaryColor,
                                stringResource(R.string.cancel),
                                stringResource(R.string.cancel_btn),
                                { dismissDialog(visibleState, coroutineScope, onDismiss) })
                        }

                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }
}

/**
 * Starts the exit slide by setting the target to false, then calls onDismiss after the animation
 * time, in the scope remembered by the popup.
 */
private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // If the target is already false, a dismissal is under way, so a second trigger during the
    // slide (for example an outside tap, then Cancel) does nothing and onDismiss runs only once.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    coroutineScope.launch {
        // If the popup leaves composition before this delay ends, the remembered scope is
        // cancelled and onDismiss is not called.
        delay(animationDuration)
        onDismiss()
    }
}

@Preview(showBackground = true)
@Composable
fun EquipmentEditPopupUiPreview() {
    // Both initial values are empty, so the name field starts blank and the place menu shows
    // "Hall", the first list entry.
    EquipmentEditPopupUi(
        colorResource(id = R.color.primary),
        {},
        listOf("Hall", "Bed room", "Kitchen"),
        { },
        { },
        "",
        "",
        { },
    )
}
