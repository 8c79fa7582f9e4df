/*
 * Renders one fixed sentence through AutoSizeText, filling all available space with bodyMedium
 * styling and start-aligned, vertically centered placement.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object AutoSizeTextLambda1 {
    /**
     * The invoke operator lets callers write AutoSizeTextLambda1(), as AutoSizeTextLambda3 does
     * inside its Surface.
     */
    @Composable
    operator fun invoke() {
        AutoSizeText(
            text = "This is a bunch of text that will be auto sized",
            modifier = Modifier.fillMaxSize(),
            style = MaterialTheme.typography.bodyMedium,
            contentAlignment = Alignment.CenterStart
        )
    }
}
