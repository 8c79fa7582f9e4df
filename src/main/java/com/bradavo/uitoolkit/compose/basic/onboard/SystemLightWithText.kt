/*
 * Draws a status light with a label: a small filled circle in a color the caller picks, then one
 * line of text, side by side in a row as wide as its parent. The preview shows one instance with a
 * green circle.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Takes no parameters, so the preview tool can render a sample green light with a fixed label on
 * its own.
 */
@Preview
@Composable
fun SystemLightWithTextPreview() {
    SystemLightWithText("System Light 1", Color.Green)
}

/**
 * circleColor fills only the circle. The text color always comes from a color resource, so the
 * label does not change with circleColor.
 */
@Composable
fun SystemLightWithText(text: String, circleColor: Color) {
    // Centering vertically lines up the middle of the 10 dp circle with the middle of the taller
    // 15 sp text line.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Circle indicator in the given color
        Box(
            modifier = Modifier
                .size(10.dp)
                .background(circleColor, shape = CircleShape)
        )

        // Spacer between circle and text
        Spacer(modifier = Modifier.width(5.dp))

        // Text composable
        var textStyle = TextStyle(
            color = colorResource(R.color.blaCK_400),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )

        // The text takes the rest of the row's width. Its 4 dp start padding adds to the 5 dp
        // spacer, leaving a 9 dp gap after the circle.
        Text(
            text = text,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp),
            style = textStyle
        )
    }
}
