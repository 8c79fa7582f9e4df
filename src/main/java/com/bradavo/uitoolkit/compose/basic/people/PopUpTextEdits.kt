/*
 * Draws a full-width, non-interactive label with the same text style as popUpTextEditSubText:
 * openSans, 15sp, weight 400, black_600.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun popUpTextEdit(label: String) {
    // There is no clickable modifier here, so taps on this row do nothing. TopStart places the
    // label at the top of the row's start edge.
    return Box(
        Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // FontWeight(400) is the regular weight. The color resource is looked up during
        // composition.
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color. black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = openSans
            ),
        )
    }
}
