/*
 * Draws a description string as full-width body text, aligned to the start edge and inset 18dp on
 * each side, using a fixed color resource, 14sp size, W400 weight and the openSans family; a
 * preview function calls it with sample text.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.openSans

import com.bradavo.uitoolkit.R

@Composable
fun CenteredTextServify(description: String) {
// textstyle
    val textstyle = TextStyle(
        color = colorResource(R.color.black_500),
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = openSans
    )
    // fillMaxWidth comes before padding, so the 18dp insets come out of the parent's full width
    // and long descriptions wrap inside that narrower area.
    Text(
        text = description,
        modifier = Modifier.fillMaxWidth()
            .padding(start = 18.dp, end = 18.dp),
        textAlign = TextAlign.Start,
        style = textstyle
    )
}

@Preview(showBackground = true)
@Composable
fun TextPreview() {

    val description = "Sample text to display "
    CenteredTextServify(description)
}
