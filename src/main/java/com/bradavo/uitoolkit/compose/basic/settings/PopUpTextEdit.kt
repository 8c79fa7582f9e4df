package com.bradavo.uitoolkit.compose.basic.settings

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

/**
 * A composable that displays a block of text.
 *
 * This composable sets the text style for the given text.
 *
 * @param label The text to be displayed on the screen.
 */
@Composable
fun popUpTextEdit(label: String) {
    // The full-width box with TopStart alignment pins the text to the leading edge of the popup,
    // whatever the text's length.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Every visual property comes from this one TextStyle, so any style given by the
        // surrounding theme is replaced here.
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans)
        )
    }
}
