/*
 * Renders the fixed sentence through AutoSizeText, centered in all available space, with maxLines
 * limited to 1; AutoSizeTextLambda7 shows it on a tertiary-colored Surface.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object AutoSizeTextLambda6 {
    @Composable
    operator fun invoke() {
        // Unlike AutoSizeTextLambda1, alignment here is Center rather than CenterStart.
        AutoSizeText(
            text = "This is a bunch of text that will be auto sized",
            modifier = Modifier.fillMaxSize(),
            style = MaterialTheme.typography.bodyMedium,
            contentAlignment = Alignment.Center,
            maxLines = 1
        )
    }
}
