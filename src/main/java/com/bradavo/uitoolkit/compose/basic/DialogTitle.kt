/*
 * Renders a dialog heading as centered, semibold 20 sp text in the theme's font and black_600
 * color. Its padding is fixed and it takes no modifier, so callers can't change its layout.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.black_600
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun DialogTitle(
    label: String,
) {
    Text(
        text = label,
        modifier = Modifier
            .padding(start = 18.dp, top = 5.dp, end = 18.dp, bottom = 10.dp),
        color = black_600,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = openSans,
        textAlign = TextAlign.Center
    )
}


/**
 * Preview with a sample label on a plain background.
 */
@Preview(showBackground = true)
@Composable
fun DialogTitlePreview() {
    DialogTitle("Test Title")
}
