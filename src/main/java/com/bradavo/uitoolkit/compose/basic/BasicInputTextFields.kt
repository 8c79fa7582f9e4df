/*
 * Renders a labelled single-line text input with white text, cursor and underline on a transparent
 * background, plus a preview of it. BasicTextFields puts InputLabel above a Material3 TextField
 * inside a clipped BoxWithConstraints. The field keeps no text state of its own, so the caller
 * must pass the current value and store each update from onValueChange, or typing will not show.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun BasicTextFields(label : String, value : String = "", testId : String, onValueChange : (String) -> Unit = {}) {

    Column(
        modifier = Modifier.heightIn(min = 80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start ){
        InputLabel(label = label)
        // BoxWithConstraints supplies the maxWidth used to size the field below, and clipToBounds
        // trims any part of the field that lies outside this box.
        BoxWithConstraints(modifier = Modifier.clipToBounds()) {
            // The container is transparent in the focused, unfocused and disabled states, so only
            // the white underline and text mark the field.
            val textFieldColors = TextFieldDefaults.colors(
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

            // The field is 16dp wider than the box and shifted 8dp left. For a 300dp box it is
            // 316dp wide, and the clipping hides the overhang.
            TextField(
                value = value,
                onValueChange = { onValueChange(it) },
                singleLine = true,
                colors = textFieldColors,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = openSans,
                ),
                modifier = Modifier
                    .heightIn(min = 35.dp)
                    .requiredWidth(maxWidth + 16.dp)
                    .offset(x = (-8).dp)
                    .padding(bottom = 5.dp)
                    .semantics {
                        // UI tests can find this field by the testId tag.
                        this.testTag = testId
                    }
                    .background(
                        Color.Transparent,
                    )
            )

        }
    }
}

@Preview
@Composable
fun BasicTextPreview() {
    // Uses the default empty value and no-op callback, so the preview field stays empty.
    BasicTextFields(label = "First Name", testId = "name")
}
