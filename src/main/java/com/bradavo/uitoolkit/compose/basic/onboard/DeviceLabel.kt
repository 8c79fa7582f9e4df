/*
 * Renders a single label string at the same size, weight and font as the bullet columns, but
 * coloured with the gray_5 resource instead of black_600.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun DeviceLabel(label: String) {
    Text(
        text = label,
        style = TextStyle(
            color = colorResource(id = R.color.gray_5),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    )
}
