/*
 * Renders a labeled single-line text input: a label, then a borderless text field on a transparent
 * background, then a thin grey rule. The composable keeps no state of its own. The caller owns the
 * text, gets each edit through onValueChange, and the field only shows new text once the caller
 * passes it back as value.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

/**
 * With the default no-op onValueChange, typed characters are discarded and the field keeps showing
 * value. testId becomes the field's semantics test tag for UI tests.
 */
@Composable
fun TextInputFields(
    label: String,
    value: String, onValueChange: (String) -> Unit = {},
    testId :String ="") {
    // The offsets inside this column only move where children are drawn, not the space they are
    // measured to take. So the field and divider keep their normal slots, and the divider is drawn
    // 15dp up into the area just below the field.
    Column(
        Modifier
            .wrapContentSize()
            .fillMaxWidth()
            .padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Because the Column stacks children top-down, the label sits above the field.
        AddNetworkInputFieldText(label = label)

        // All indicator colors are transparent, so the Box below supplies the only underline. The
        // -16dp/-8dp offset pulls the text left and up without shrinking the field.
        TextField(
            value = value,
            onValueChange = onValueChange,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            textStyle = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 16.sp,
                fontFamily = openSans
            ),
            singleLine = true,
            modifier = Modifier
                .offset(x = (-16).dp, y = (-8).dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics(mergeDescendants=false){testTag = testId}
        )
        // Thin divider line drawn under the text field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(
                    x = (-1).dp,
                    y = (-15).dp,
                )
                .background(colorResource(id = R.color.grey_3))
        )
    }
}

@Preview
@Composable
fun textInputFieldPreview() {
    // Only label and value are passed, so the default no-op handler means typing in an interactive
    // preview never changes the shown text.
    TextInputFields("Heading","New Network")
}
