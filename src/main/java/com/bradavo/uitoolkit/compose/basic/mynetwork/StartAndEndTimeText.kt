/*
 * Renders the label in gray_5 at 17sp, normal weight, system sans-serif. It takes no modifier, so
 * the caller's layout decides its size and position.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R

@Composable
fun StartAndEndTimeText(label: String) {

    Text(text = label, style = TextStyle(color = colorResource(R.color.gray_5),
        fontSize = 17.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif))
}
