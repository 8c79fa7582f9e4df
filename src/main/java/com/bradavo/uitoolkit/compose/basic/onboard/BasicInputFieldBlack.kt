/*
 * Draws a labelled single-line text input: the label on top, then a borderless text field, then a
 * thin grey divider underneath. The composable keeps its own copy of the text, seeded from
 * `value`, and every edit goes first into that state and then to `onValueChange`. The preview
 * renders it with the label "Name" and empty text.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

@Composable
public fun BasicTextFieldsBlack(label: String, value: String = "", testId: String = "", onValueChange: (String) -> Unit = {}) {
    // `remember` reads `value` only on the first composition, so a different `value` passed on a
    // later recomposition does not replace what the user has typed. From then on the text shown
    // comes only from this local state.
    var text by remember { mutableStateOf(value) }

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label sits at the top of the left-aligned column, with a 10 dp gap before the input
        // row.
        DeviceLabel(label = label)

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.background(Color.Transparent)) {
                // The local `text` is written before the caller is notified, so the field shows
                // each keystroke even when the caller's callback is the empty default.
                BasicTextField(
                    value = text,
                    onValueChange = {
                        text = it
                        onValueChange(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 25.dp,
                            bottom = 0.dp
                        ),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions.Default,
                    singleLine = true,
                    cursorBrush = SolidColor(Color.Black),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )
            }
        }
        // The 5 dp spacer and the 1 dp divider act as the field's underline, drawn the full width
        // of the column.
        Spacer(modifier = Modifier.height(5.dp))
        Divider(
            thickness = 1.dp,
            color = colorResource(R.color.grey_3)
        )
    }
}

/**
 * The preview uses a 320×700 dp canvas with the system UI shown.
 */
@Preview(
    showBackground = true,
    showSystemUi = true,
    widthDp = 320,
    heightDp = 700,
)
@Composable
public fun BasicTextFieldsBlackPreview() {
    BasicTextFieldsBlack(label = "Name", value = "", testId = "", onValueChange = {})
}
