/*
 * Renders the single character m through AutoSizeText, centered in all available space, passing a
 * heightToWidthRatio of 1f; AutoSizeTextLambda9 shows it on an error-colored Surface.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object AutoSizeTextLambda8 {
    @Composable
    operator fun invoke() {
        AutoSizeText(
            text = "m",
            modifier = Modifier.fillMaxSize(),
            style = MaterialTheme.typography.bodyMedium,
            contentAlignment = Alignment.Center,
            heightToWidthRatio = 1f
        )
    }
}
