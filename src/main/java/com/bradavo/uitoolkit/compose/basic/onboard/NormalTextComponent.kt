/*
 * Renders start-aligned body text that fills the available width, in a caller-chosen color with a
 * semantics test tag for UI tests. The style is fixed at 15 sp, W400 weight and the openSans
 * family. A preview renders the component in black on a background.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun NormalTextComponent(text: String, color :Color,testIdForText: String = "") {

    // The style is built here rather than passed in, so every caller gets the same size, weight
    // and font.
    val textStyle = TextStyle(
        fontSize = 15.sp, fontWeight = FontWeight.W400,
        fontFamily = openSans
    )

    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().semantics { this.testTag = testIdForText },
        color = color,
        textAlign = TextAlign.Start,
        style = textStyle
    )
}

@Preview(showBackground = true)
@Composable
fun NormalTextComponentPreview() {
    // No tag is passed, so the preview uses the default.
    NormalTextComponent("", Color.Black)
}
