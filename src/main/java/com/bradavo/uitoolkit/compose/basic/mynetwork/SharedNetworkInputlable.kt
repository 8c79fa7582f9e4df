/*
 * Draws the given label string as Material3 Text in one fixed style: the gray_6 color resource,
 * 15sp, weight W400 and the openSans family.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The function takes no modifier or style argument, so callers can only change the text, not its
 * layout or look.
 */
@Composable
fun SharedNetworkInputlable(label: String) {
    Text(
        text = label,
        style = TextStyle(
            color = colorResource(id = R.color.gray_6),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        ),
    )
}
