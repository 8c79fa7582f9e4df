/*
 * Renders one label in the field-label style and adds a design-time preview of it. The style is
 * openSans at 15 sp and weight 400, coloured from the gray_6 resource.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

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
fun AddNetworkInputFieldText(label: String) {
    Text(
        text = label,
        style = TextStyle(
            color = colorResource(id = R.color.gray_6),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    )
}

@Preview
@Composable
fun PreField() {
    // Fixed sample text, used only by the IDE preview to show the label style.
    AddNetworkInputFieldText("Heading1")
}
