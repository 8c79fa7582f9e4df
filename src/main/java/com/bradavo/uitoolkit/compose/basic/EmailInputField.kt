/*
 * Renders a labelled single-line text input on a transparent background, with white text, cursor
 * and underline, and shows a tinted checkmark at its end when the caller reports a valid email.
 * The field holds no state of its own. It shows the value passed in and reports each edit through
 * onValueChange, so the caller must store the new text and recompose with it. A preview renders a
 * filled, valid example.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Callers must supply label and testId. The value defaults to empty and isValidEmail to false, so
 * by default no checkmark shows, and edits go to an empty callback and are dropped.
 */
@Composable
fun InputFields (
    label: String,
    value: String = "",
    isValidEmail: Boolean = false,
    testId: String,
    onValueChange: (String) -> Unit = {}) {

    // The 80dp minimum height keeps the column at least that tall, while it can still grow with
    // its content.
    Column(
        modifier = Modifier.heightIn(min = 80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InputLabel(label = label)
        // BoxWithConstraints supplies the maxWidth used below, and clipToBounds hides whatever the
        // widened field draws past the box's edges.
        BoxWithConstraints(modifier = Modifier.clipToBounds()) {

            val textColor = Color.White

            // The field is 16dp wider than the box and shifted 8dp left. For a 300dp box it is
            // 316dp wide, so 8dp overhangs each side and is clipped, leaving only the middle 300dp
            // visible.
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .requiredWidth(maxWidth + 16.dp)
                    .offset(x = -8.dp)
                    .background(Color.Transparent)
                    .semantics {
                        // The testTag lets UI tests locate this field by the caller's testId.
                        this.testTag = testId
                    },
                textStyle = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontFamily = openSans,
                    textDecoration = TextDecoration.None
                ),
                trailingIcon = {
                    if (isValidEmail) {
                        // The icon is emitted only when isValidEmail is true, leaving the trailing
                        // slot empty otherwise. A null contentDescription marks it as decorative
                        // for accessibility services.
                        Icon(
                            painter = painterResource(id = R.drawable.checkmark),
                            contentDescription = null,
                            modifier = Modifier
                                .height(20.dp)
                                .width(20.dp)
                                .align(Alignment.CenterEnd),
                            tint = colorResource(id = R.color.success)
                        )
                    }

                },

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
                ),

                singleLine = true
            )
        }

    }
}

@Preview (showBackground = false)
@Composable
fun EmailInputFieldPreview() {
    // Passing isValidEmail as true makes the checkmark appear in the preview.
    InputFields(label = "Email", value = "user@mail.example", isValidEmail = true, testId = "password")
}
