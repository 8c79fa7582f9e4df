/*
 * Shows a label as one line of text in a fixed style: semibold openSans at 20sp, colored from the
 * black_700 resource. A preview renders it with a sample label.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun BoldText(label: String) {
    // The style is built inside the function, so callers cannot change size, weight or color; any
    // change needs a new parameter.
    Text(
        text = label,
        style = TextStyle(
            color = colorResource(id = R.color.black_700),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = openSans
        ),
    )
}

@Preview
@Composable
fun BoldTextPreview() {
    BoldText(label = "Wps")
}
