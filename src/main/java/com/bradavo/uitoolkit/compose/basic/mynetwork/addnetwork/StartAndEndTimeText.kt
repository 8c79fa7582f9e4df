/*
 * Shows a start or end time label as gray Open Sans text at 15 sp and normal (W400) weight.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun StartAndEndTimeText(label: String) {
    // The text is shown exactly as passed, so the caller must format the time first.
    Text(
        text = label, style = TextStyle(
            color = colorResource(R.color.gray_6),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
        )
    )
}
