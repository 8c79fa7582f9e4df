/*
 * Draws a label above a single-line, borderless text field, followed by a thin grey line that
 * stands in for the field's indicator. The text is hoisted: the field always shows the caller's
 * `value` and only reports edits through `onValueChange`, so the caller must feed the new text
 * back in for typing to show.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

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
 * With the default no-op `onValueChange`, nothing updates `value`, so typed characters never
 * appear.
 */
@Composable
fun TextInputFields(
    label: String,
    value: String,
    onValueChange: (String) -> Unit = {},
    testId: String
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .fillMaxWidth()
            .padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The label is emitted first, so the Column places it above the field.
        AddNetworkInputField(label)
        val textStyle = TextStyle(
            color = colorResource(id = R.color.black_600),
            fontSize = 16.sp,
            fontFamily = openSans
        )

        // The (-16, -8) dp offset only moves where the field is drawn, not its measured space. The
        // Column still reserves the field's full size at its unshifted position.
        TextField(
            value = value,
            onValueChange = { newValue -> onValueChange(newValue) },
            modifier = Modifier
                .offset(x = (-16).dp, y = (-8).dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics(mergeDescendants = false) {
                    // `testTag` gets the caller's `testId` so UI tests can find this field.
                    // Because `mergeDescendants` is false, the tag stays on the field's own
                    // semantics node.
                    testTag = testId
                },
            textStyle = textStyle,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // Thin underline drawn beneath the field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(x = (-1).dp, y = (-15).dp)
                .background(color = colorResource(id = R.color.grey_3))
        )
    }
}

@Preview(showBackground = true, name = "TextInputFields Preview")
@Composable
fun textInputFieldPreview() {
    // The preview leaves `onValueChange` at its default and passes an empty `testId`. "New
    // Network" therefore stays fixed even in interactive preview.
    TextInputFields(
        label = "Heading",
        value = "New Network",
        testId = ""
    )
}
