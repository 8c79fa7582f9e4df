/*
 * Renders the single character y through AutoSizeText, centered in all available space, with a
 * line height style that centers glyphs within the line and trims the extra line spacing above and
 * below.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineHeightStyle

internal object AutoSizeTextLambda10 {
    @Composable
    operator fun invoke() {
        AutoSizeText(
            text = "y",
            modifier = Modifier.fillMaxSize(),
            style = MaterialTheme.typography.bodyMedium.copy(
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                )
            ),
            contentAlignment = Alignment.Center
        )
    }
}
