/*
 * Draws a labeled single-line text input: a gray label, a small gap, the editable text, then a gap
 * and a thin divider as an underline. The field is controlled, so the caller holds the text and
 * passes it in as `value`, and each edit goes back out through `onValueChange`. A preview renders
 * it with sample text.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Typed text only appears if the caller feeds the new string back in as `value`. With the default
 * no-op callback, keystrokes are dropped and the field keeps showing the given text.
 */
@Composable
fun BasicEditTextField(label: String, value: String, testId: String, onValueChange: (String) -> Unit = {}) {
    Column(modifier = Modifier
        .wrapContentSize()
        .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(label, style = TextStyle(
            color = colorResource(id = com.bradavo.uitoolkit.R.color.gray_6), fontSize = 17.sp, fontWeight = FontWeight.W400, fontFamily = openSans
        ))
        Spacer(Modifier.height(5.dp))
        BasicTextField(value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics(false) {
                testTag = testId
            },
            textStyle = TextStyle(
                color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600), fontSize = 16.sp,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            singleLine = true,
            cursorBrush = SolidColor(colorResource(id = com.bradavo.uitoolkit.R.color.black_600)),
            decorationBox = @Composable { innerTextField ->

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted Box takes the full width the Row leaves, so the inner text area
                    // spans the whole field.
                    Box(modifier = Modifier.weight(1f)) { innerTextField() }
                }
            })
        // The 10dp gap plus the 1dp divider form the underline beneath the entered text.
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(thickness = 1.dp, color = colorResource(id = com.bradavo.uitoolkit.R.color.lines))
    }


}

@Preview
@Composable
fun BasicEditTextFieldPreview() {

    // Because no callback is passed, typing in an interactive preview does not change the shown
    // text.
    BasicEditTextField(label = "First name", value = "Jordan", testId = "")

}
