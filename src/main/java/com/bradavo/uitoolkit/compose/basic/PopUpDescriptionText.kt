/*
 * Renders description text centred within its own bounds, in 15sp openSans at weight 400 and
 * coloured from the blaCK_400 resource.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PopUpDescriptionText(label: String) {
    // TextAlign.Center centres lines inside the Text's own width; where that width sits depends on
    // the caller's layout.
    Text(
        text = label,
        style = TextStyle(
            color = colorResource(id = R.color.blaCK_400),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
            textAlign = TextAlign.Center
        )
    )
}
