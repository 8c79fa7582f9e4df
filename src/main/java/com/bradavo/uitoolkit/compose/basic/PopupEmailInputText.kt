/*
 * Renders a labelled, single-line email text field for pop-up forms and reports each edit to the
 * caller as plain text. The field keeps its own remembered text state and forwards every change
 * through onValueChange. The field is drawn wider than its box and clipped, and its container is
 * transparent in every state.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The label sits above the field inside an 80dp-tall column that fills the available width; testId
 * becomes the field's semantics test tag.
 */
@Composable
fun PopUpEmailInput(
    label: String,
    value: String = "",
    isValidEmail: Boolean = false,
    testId: String,
    onValueChange: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .height(80.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PopUpInputLabel(label = label)
        // The state is remembered without a key, so value only sets the starting text on first
        // composition; later changes to value do not replace what the user has typed.
        var text: TextFieldValue by remember { mutableStateOf(value = TextFieldValue(text = value)) }
        // BoxWithConstraints exposes maxWidth for sizing the field, and clipToBounds trims the
        // part of the widened field that falls outside the box.
        BoxWithConstraints(
            modifier = Modifier.clipToBounds()
        ) {
            // Each edit first updates the local state so the field shows it, then passes only the
            // string to the caller, dropping selection and composition info.
            TextField(
                value = text,
                onValueChange = {
                    text = it
                    onValueChange(it.text)
                },
                modifier = Modifier
                    .heightIn(min = 35.dp)
                    .requiredWidth(width = maxWidth + 16.dp)
                    .offset(x = (-8).dp)
                    .padding(bottom = 5.dp)
                    .background(color = Color.Transparent)
                    .semantics { testTag = testId },
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    textDecoration = TextDecoration.None
                ),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    focusedIndicatorColor = colorResource(id = R.color.light_grey),
                    unfocusedIndicatorColor = colorResource(id = R.color.light_grey),
                    cursorColor = colorResource(id = R.color.light_grey)
                )
            )
        }
    }
}

/**
 * Shows the field in the preview pane with a sample address and an empty test tag.
 */
@Preview
@Composable
fun EmailInputPreview() {
    PopUpEmailInput(
        label = "Email",
        value = "user@mail.example",
        isValidEmail = false,
        testId = ""
    )
}
