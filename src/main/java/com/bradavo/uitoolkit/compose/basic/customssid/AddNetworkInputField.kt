/*
 * Renders a label in one fixed text style for add-network input fields, and the preview below
 * shows it with sample text.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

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
fun AddNetworkInputField(label: String) {

    // Only the text varies between callers, so every label gets the same colour resource, 15sp
    // size, W400 weight and openSans family.
    Text(
        text = label,
        style = TextStyle(
            color = colorResource(R.color.blaCK_400),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    )
}

@Composable
@Preview
fun PreField() {
    AddNetworkInputField("Heading1")
}
