/*
 * Draws a labeled, single-line email field whose text is owned by the caller. The field shows the
 * passed value and reports each edit through onValueChange without keeping the new text itself. A
 * spacer and InputLabel sit above a BasicTextField, which a Material 3 decoration box styles with
 * white text, indicator and cursor on a transparent container. When isValidEmail is true, a tinted
 * checkmark appears as the trailing icon.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

/**
 * The caller must feed the edited string back in as value. With the default no-op onValueChange,
 * typing is discarded and the field keeps showing the same text.
 */
@Composable
fun EmailInputField(
    label: String,
    value: String = "",
    isValidEmail: Boolean = false,
    onValueChange: (String) -> Unit = {}
) {
    // Stacks the spacer, label and input from the top-left corner, with no extra modifier of its
    // own.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This 10dp full-width box only adds space above the label.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(10.dp))

        // Custom composable to display label
        InputLabel(label = label)

        // TextField value state
        var textFieldValue by remember { mutableStateOf(TextFieldValue(text = value)) }

        // fillMaxWidth, applied after wrapContentSize, makes the width span the parent while the
        // height still wraps the text.
        val inputModifier = Modifier
            .wrapContentSize()
            .fillMaxWidth()

        // The white text color matches the white indicator and cursor set in the decoration box
        // below.
        val textStyle = TextStyle(
            fontSize = 16.sp,
            textDecoration = TextDecoration.None,
            color = Color.White
        )


        // The same value string goes to both the text field and its DecorationBox, so the
        // decoration lays out for the text actually shown.
        BasicTextField(
            value = value,
            onValueChange = { newText -> onValueChange(newText) },
            modifier = inputModifier,
            textStyle = textStyle,
            decorationBox = { innerTextField ->

                TextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = remember { MutableInteractionSource() },
                    placeholder = null,
                    trailingIcon = {
                        if (isValidEmail) {
                            // This icon is composed only while isValidEmail is true. Its null
                            // contentDescription leaves it out of accessibility announcements.
                            Icon(
                                painter = painterResource(R.drawable.checkmark),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(25.dp)
                                    .align(Alignment.End),
                                tint = colorResource(id = R.color.success)
                            )
                        }
                    },
                    isError = false,
                    contentPadding = PaddingValues(0.dp),
                    colors = TextFieldDefaults.colors(
                        focusedIndicatorColor = Color.White,
                        unfocusedIndicatorColor = Color.White,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        cursorColor = Color.White,
                        selectionColors = TextSelectionColors(
                            handleColor = Color.White,
                            backgroundColor = colorResource(id = R.color.indicator_unselected)
                        ))
                )
            }
        )
    }

}

/**
 * No onValueChange is passed here, so the default no-op keeps the sample text fixed even when the
 * preview is interactive.
 */
@Preview
@Composable
fun NewEmailInputFieldPreview() {
    EmailInputField(
        label = "Email",
        value = "jane.doe@mail.example",
        isValidEmail = true
    )
}
