/*
 * Renders a labelled, single-line passcode input with a trailing eye icon that switches the text
 * between masked and plain display. The caller owns the text: the field shows the value passed in
 * and reports edits through onValueChange, so the screen only changes when the caller feeds the
 * new string back as value. Only the visibility flag and the icon's interaction source are held
 * locally, both remembered across recompositions. A preview function renders the field with sample
 * values.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Edits that fail the length check are never reported, so the field keeps showing the caller's
 * previous value. keyboardActions is passed through unchanged, so pressing Done runs whatever the
 * caller supplies and does nothing by default.
 */
@Composable
fun PasscodeFingerprintField(
    label: String,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    testId: String,
    eyeIconId: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // Starts masked; remember keeps the toggle across recompositions but resets it whenever this
    // composable leaves and re-enters composition.
    var passwordVisible by remember { mutableStateOf(false) }
    // Remembered so the icon's clickable keeps one source across recompositions; with indication
    // null, tapping the eye draws no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The 80dp minimum height reserves room for the label and field even when their content is
    // shorter.
    Column(
        modifier = Modifier.heightIn(min = 80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InputLabel(label)
        // BoxWithConstraints supplies maxWidth for the field's width below, and clipToBounds cuts
        // off any part of the widened field drawn outside this box.
        BoxWithConstraints(
            modifier = Modifier
                .clipToBounds()
                .padding(0.dp)
        ) {
            // requiredWidth ignores the box's maximum, so in a 300dp box the field is 316dp wide
            // and extends past the box edges. The negative offset shifts it left, and the box's
            // clipping trims the overflow.
            TextField(
                value = value,
                onValueChange = {
                    // Spaces are stripped and the passcode is capped at six characters
                    val actualValue = it.replace(" ", "")
                    if (actualValue.length <= 6) {
                        // Example: typing "12 34" reports "1234", while "1234567" has length 7 and
                        // is dropped, leaving "123456" on screen.
                        onValueChange(actualValue)
                    }
                },
                modifier = Modifier
                    .heightIn(min = 30.dp)
                    .requiredWidth(this.maxWidth + 16.dp)
                    .offset(x = -8.dp)
                    .padding(bottom = 5.dp)
                    .semantics(mergeDescendants = false) {
                        // Gives UI tests a handle on the field through testId. With
                        // mergeDescendants false, the field's semantics are not merged with the
                        // icon's, so the icon's own tag stays separate.
                        this.testTag = testId
                    }
                    .background(Color.Transparent),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = openSans
                ),
                trailingIcon = {
                    val image = painterResource(
                        if (passwordVisible) R.drawable.v5_pwd_hide_white_icon else R.drawable.v5_pwd_unhide_white_icon
                    )

                    val description =
                        if (passwordVisible) stringResource(R.string.hide_password) else stringResource(R.string.show_password)
                    Icon(
                        painter = image,
                        contentDescription = description,
                        modifier = Modifier
                            .height(30.dp)
                            .width(22.dp)
                            .align(Alignment.CenterEnd)
                            .semantics(mergeDescendants = false) {
                                // Icon and description show the action a tap will take: the hide
                                // drawable and hide text while visible, the unhide ones while
                                // masked. A tap flips passwordVisible, which recomposes the icon,
                                // its description and visualTransformation together.
                                this.testTag = eyeIconId
                            }
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) { passwordVisible = !passwordVisible },
                        tint = Color.White
                    )
                },
                isError = false,
                visualTransformation =
                if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = keyboardActions,
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    cursorColor = Color.White,
                    selectionColors = TextSelectionColors(
                        handleColor = Color.White,
                        backgroundColor = colorResource(id = R.color.indicator_unselected)
                    ),
                    focusedIndicatorColor = Color.White,
                    unfocusedIndicatorColor = Color.White
                )
            )
        }
    }
}

/**
 * Because passwordVisible starts false, the preview shows "1234" as four mask dots until the eye
 * is tapped in interactive mode.
 */
@Preview(device = Devices.PIXEL, showBackground = true)
@Composable
fun PasscodeInputFieldPreview() {
    // onValueChange is a no-op here, so typing in an interactive preview never changes the
    // displayed text.
    PasscodeFingerprintField(
        label = "Enter Passcode",
        eyeIconId = "eye_icon",
        value = "1234",
        testId = "passcode_input",
        onValueChange = {}
    )
}
