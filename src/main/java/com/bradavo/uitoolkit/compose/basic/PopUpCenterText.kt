/*
 * Draws one line of heading text centred across the full width of its parent, in 20sp openSans at
 * weight 400 with the black_600 colour resource. PopupCancelView renders it with a fixed label.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PopUpCenteredText(label: String) {
    // fillMaxWidth together with Center alignment is what centres the text; without the full width
    // the Box would shrink to the text and centring would have no visible effect.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(1.dp), style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 20.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
    }
}

@Composable
fun PopupCancelView() {
    PopUpCenteredText(label = "Reset Password")

}
