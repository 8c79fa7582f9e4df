/*
 * Renders a labelled, single-line password input whose text is owned by the caller and whose
 * masking is toggled locally by a trailing eye icon. The text arrives as a parameter, and each
 * edit goes straight to onValueChange, so the field only shows new text if the caller passes it
 * back in. A remembered visibility flag chooses between masked and plain rendering and between two
 * icon drawables. The text field is measured wider than its enclosing box and shifted left, and
 * the box clips whatever sticks out.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PasswordInputField(
    label: String,
    value: String = "",
    onValueChange: (value: String) -> Unit = {},
    testId: String,
    eyeIconId: String
) {
    // Starts false, so the text is masked on first composition; remember keeps the flag across
    // recompositions, but it resets if the field leaves composition.
    var passwordVisible by remember { mutableStateOf(false) }
    // Passed to the icon's clickable together with indication = null, so a tap on the icon draws
    // no ripple or press effect.
    val interactionSource = remember { MutableInteractionSource() }

    // heightIn sets only an 80 dp minimum for the label and field together, with no maximum.
    Column(
        modifier = Modifier.heightIn(80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InputLabel(label)

        // Supplies maxWidth to the text field below, and clipToBounds cuts off the parts of that
        // wider field that fall outside this box.
        BoxWithConstraints(
            Modifier
                .clipToBounds()
                .padding(0.dp)
        ) {
            // requiredWidth ignores the parent's limits and makes the field 16 dp wider than the
            // box, for example 316 dp in a 300 dp box, and offset moves it 8 dp left. Edits are
            // only forwarded, so the shown text changes only when the caller updates value.
            TextField(
                value = value,
                onValueChange = {
                    onValueChange.invoke(it)
                },
                modifier = Modifier
                    .heightIn(30.dp)
                    .requiredWidth(maxWidth + 16.dp)
                    .offset(x = (-8).dp)
                    .padding(bottom = 5.dp)
                    .semantics { this.testTag = testId }
                    .background(Color.Transparent),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = openSans
                ),
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    cursorColor = Color.White,
                    selectionColors = TextSelectionColors(Color.White, colorResource(com.bradavo.uitoolkit.R.color.indicator_unselected)),
                    focusedIndicatorColor = Color.White,
                    unfocusedIndicatorColor = Color.White,
                ),
                trailingIcon = {
                    val image = painterResource(
                        if (passwordVisible) com.bradavo.uitoolkit.R.drawable.v5_pwd_hide_white_icon
                        else com.bradavo.uitoolkit.R.drawable.v5_pwd_unhide_white_icon
                    )

                    // Please provide localized description for accessibility services
                    val description = if (passwordVisible) "Hide password" else "Show password"

                    // Toggle button to hide or display password
                    Icon(
                        painter = image,
                        description,
                        modifier = Modifier
                            .height(30.dp)
                            .width(22.dp)
                            .align(Alignment.CenterEnd)
                            .semantics { this.testTag = eyeIconId }
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Flipping this flag recomposes the field, and the visual
                                // transformation, the icon drawable and the description all read
                                // it.
                                passwordVisible = !passwordVisible
                            },
                        tint = Color.White
                    )
                })
        }
    }
}

/**
 * Shows the field with sample text, which appears masked because the visibility flag starts false;
 * both test tags are empty.
 */
@Preview
@Composable
fun PasswordInputFieldPreview(){
    PasswordInputField("password", "lsdksa@klsadk.ck", testId = "", eyeIconId = "")

}
