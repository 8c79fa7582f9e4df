/*
 * Draws one line of text centred across the full available width, in the given colour at 15sp
 * weight-400 openSans, and runs the supplied callback when the text is tapped; a preview renders
 * it with the primary colour resource and a no-op callback.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * primaryColor defaults to a colour resource resolved during composition, so callers may omit it.
 */
@Composable
fun CenteredTextBlue(
    label: String,
    primaryColor: Color = colorResource(id = R.color.primary),
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
        ) {
            // Only the Text is clickable, so taps on the empty width of the Box do nothing.
            Text(
                text = label,
                modifier = Modifier
                    .padding(1.dp).clickable { onClick() },
                style = TextStyle(
                    color = primaryColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans                )

            )
    }

}

@Preview
@Composable
fun CenterTextBluePreview() {
    CenteredTextBlue("Test ", colorResource(id = R.color.primary), {})
}
