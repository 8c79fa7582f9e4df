package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * A Composable function that displays a password input field with a toggle button for password visibility.
 *
 * This function creates a customizable password input field widget which supports:
 * - Toggling the visibility of the password text.
 * - Handling input updates (spaces are removed and input is limited to 6 characters).
 * - Providing additional testing options with `testTag`.
 *
 * @param value Initial password value. The field will start with this value.
 * @param label Text label displayed above the password input field.
 * @param testId Tag applied to the text field for UI testing.
 * @param onValueChange Callback triggered when the value of the password input changes.
 * @param eyeIconId Tag used for identifying the eye icon specifically. This allows UI testing frameworks to identify and interact
 *                  with the eye icon more specifically.
 */
@Composable
fun PasscodeInputField(
    value: String,
    label: String,
    testId: String,
    onValueChange: (value: String) -> Unit = {},
    eyeIconId: String
){
    // The initial value is captured only on first composition; later changes to the value
    // parameter are ignored, since the field shows this internal state rather than the parameter.
    // A longer initial value is shown as given, because the 6-character limit applies only to
    // edits.
    val newPin = remember {
        mutableStateOf(value)
    }
    // It remembers if the password should be visible or not
    val passwordVisible = remember { mutableStateOf(false) }
    // Remembers the interaction source used by the eye icon's click handling.
    val source = remember { MutableInteractionSource() }

    // The column stacks the label, the field row and a divider, wrapping its height to that
    // content and filling the available width.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Text label
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            ),
        )
        // There is a 5dp gap between the label and the input row.
        Spacer(modifier = Modifier.height(5.dp))
        // A Row layout that contains the password input field and the toggle visibility icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Background Box containing the text field and the eye icon for password visibility.
            Box(modifier = Modifier
                .background(Color.Transparent),
                contentAlignment = Alignment.TopStart) {
                // The text field fills the Box width with 25dp end padding, leaving room for the
                // 22dp eye icon that is aligned to the end of the same Box and drawn over that
                // strip.
                BasicTextField(
                    value = newPin.value,
                    onValueChange = {
                        var update = it.replace(" ","")
                        if(update.length <= 6) {
                            // Edits with more than 6 characters after stripping spaces are dropped
                            // whole, not truncated, so the field keeps its previous text and the
                            // caller is not notified. Pasting "12 34 567" strips to "1234567",
                            // which is 7 characters, so nothing changes.
                            newPin.value = update
                            // The callback receives the space-stripped text, so the caller always
                            // sees the same string the field holds and never a rejected one.
                            onValueChange(update)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 25.dp)
                        .semantics { testTag = testId },
                    singleLine = true,
                    textStyle = TextStyle(colorResource(id = R.color.black_600), fontSize = 17.sp),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    // Transforms the text into dots for password visibility or shows actual text based on the state.
                    visualTransformation =if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    cursorBrush = SolidColor(colorResource(id = R.color.gray_6)),
                    decorationBox = { innerTextField -> innerTextField() }
                )
                // Eye icon to toggle password visibility (rendered on top of the text field)
                Image(
                    painter = if (passwordVisible.value) {
                        // While the password is shown, the icon offers to hide it; while it is
                        // masked, the icon offers to unhide it. The content description follows
                        // the same state.
                        painterResource(id = R.drawable.v5_pwd_hide_white_icon)
                    } else {
                        painterResource(id = R.drawable.v5_pwd_unhide_white_icon)
                    },
                    contentDescription = if (passwordVisible.value) "Hide password" else "Show password",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(22.dp)
                        .clickable(
                            interactionSource = source,
                            indication = null   // No ripple effect is displayed when the image is clicked.
                        ) {
                            // Toggle the visibility of the password when the image is clicked.
                            passwordVisible.value = !passwordVisible.value
                        }
                        .semantics { testTag = eyeIconId },
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.black_600))
                )
            }
        }
        // There is a 10dp gap between the input row and the divider that underlines the field.
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(id = R.color.light_grey)
        )
    }
}

// Preview Function (For the @Composable PasscodeInputField) for display purposes only.
@Preview
@Composable
fun PasscodeInputFieldView(){
    // The long initial value exceeds 6 characters and still renders, because the length limit is
    // applied only when the text is edited.
    PasscodeInputField("xfdfdvdsfdsfdsfdsfdfdsfdfdfdsfdsfdddfdfdfdfdfdfdfdfdfsfsfsfsswtaudikwjkqo","new Pin","", eyeIconId = "")
}
